/*
 * Loads the restaurant's "about us" content from the server and shows its description.
 * onCreateView sets the toolbar back button and the description view, then calls getPackage. That
 * method shows a non-cancelable dialog and queues a LIST_ABOUT_US request; the reply fills five
 * text fields but puts only the description on screen. The dialog is hidden by either callback and
 * dismissed in onDestroyView. A static helper URL-encodes a string as UTF-8.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.application.App_URL;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_AboutUs extends Fragment {

    private Toolbar mToolbar;
    ImageView home_facebook, home_twitter,home_mail;
    TextView description;
    ProgressDialog pDialog;
    PackageManager pm;
    TextView culinery_team,specialities,parking,opening_hrs;
    App_URL url=new App_URL();
    String path=url.mathappUrl();
    String descriptionText;
    String culinery_teamText;
    String specialitiesText;
    String parkingText;
    String opening_hrsText;
    public Fragment_AboutUs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against the container for its layout params but not attached, as the fragment
        // manager adds the view itself.
        View view = inflater.inflate(R.layout.fragment_fragment__main,container, false);
        mToolbar = (Toolbar)getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // This fragment adds no items to the options menu.
        setHasOptionsMenu(false);

        description= (TextView)view.findViewById(R.id.description1);
        pDialog = new ProgressDialog(getActivity());

        // Runs on each view creation, after description is assigned, since the reply writes into
        // that view.
        getPackage();

        return view;

    }

    private void getPackage() {
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET,
                path+"cmd=LIST_ABOUT_US", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject ) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                try {
                    System.out.println(jsonObject);
                    String header = jsonObject.getString("header");
                    JSONObject obj = new JSONObject(header);
                    String status = obj.getString("status");

                    // A non-"S" status neither changes the text nor shows a toast; only the dialog
                    // is hidden.
                    if (status.equalsIgnoreCase("S")) {

                        String dataObj = jsonObject.getString("data");
                        JSONObject data = new JSONObject(dataObj);
                         // All five keys are required. If any is missing, getString throws before
                         // the text is set, though fields read before it keep their new values.
                         descriptionText = data.getString("description");
                         specialitiesText = data.getString("specialities");
                         culinery_teamText = data.getString("culinery_team");
                         parkingText = data.getString("parking");
                         opening_hrsText = data.getString("opening_hrs");

                        description.setText(""+descriptionText);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Reached after success, a non-"S" status or a parse error, so the dialog never
                // stays up after a reply.
                pDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) return;
                pDialog.hide();
                Toast.makeText(getActivity(),"Something Went Wrong",Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Message");
    }
    /**
     * Encodes with UTF-8 as form data: spaces become "+" and reserved characters become percent
     * escapes, so "a b&c" gives "a+b%26c". UTF-8 is supported on every Java platform, so the catch
     * branch does not run in practice.
     */
    public static String urlEncode(String url)
    {
        try
        {
            return URLEncoder.encode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("URLEncoder.encode() failed for " + url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}
