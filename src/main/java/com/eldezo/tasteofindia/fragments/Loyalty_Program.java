/*
 * Lists loyalty programs fetched from the server for this device and opens a detail screen when
 * one is tapped. On view creation it reads the device ID and wraps it in a JSON object. It then
 * posts that object as the data parameter of a LIST_LOYALTY request and fills the list through
 * MenuAdapter. Each row writes every program field into its views, and the click handler reads
 * them back from there to build the detail intent. The toolbar's refresh item repeats the same
 * request, and the single progress dialog is shown for each request and hidden when the reply
 * arrives.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.activity.Loyalty_Detail_view;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.loyalty_program_bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loyalty_Program extends Fragment  {
    /**
     * Reused for each parsed item; after a parse it points only at the last program added.
     */
    loyalty_program_bean objItem;
    /**
     * Replaced by a new list on every reply, so a refresh swaps the rows rather than appending to
     * them.
     */
    ArrayList<loyalty_program_bean> listArray;
    /**
     * Left null until the first MenuAdapter is built; the adapter's constructor sets it and
     * getView inflates rows with it.
     */
    private LayoutInflater inflater;
    String deviceIMEI;
    /**
     * Built once by settingDeviceImei; its JSON text is appended to the URL of every list request,
     * including refreshes.
     */
    JSONObject imeiJsonObject;

    ListView loyaltyList;
    MenuAdapter adapter;

    String encodedurl;

    App_URL url = new App_URL();
    /**
     * Base URL to which each request appends its own cmd and data query parameters.
     */
    String path = url.mathappUrl();

    /**
     * One dialog shared by the first load and every refresh: shown before each request, hidden
     * after each reply, dismissed with the view.
     */
    ProgressDialog pDialog;
    TelephonyManager telephonyManager;
    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";


    private Toolbar mToolbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty__program, container, false);
        // The toolbar belongs to the host activity, so this fragment retitles it and replaces its
        // back handler each time its view is created.
        mToolbar =(Toolbar)getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Loyalty Program");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        loyaltyList = (ListView) view.findViewById(R.id.loyalty_list);
        // Must exist before gettingLoyaltyResponse runs below, because that method shows it at
        // once.
        pDialog = new ProgressDialog(getActivity());

        telephonyManager=(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device ID needs the phone-state permission and can return null.
        deviceIMEI=telephonyManager.getDeviceId();


        // Order matters: the request URL is built from imeiJsonObject, so settingDeviceImei must
        // run before gettingLoyaltyResponse or the request build fails on a null object.
        settingDeviceImei();
        gettingLoyaltyResponse();
        onClickEvent();
        // Without this flag the fragment's onCreateOptionsMenu is not called and the refresh item
        // never appears.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * With org.json, putting a null value removes the key, so a null device ID yields an empty
     * object and the request data becomes {}.
     */
    private void settingDeviceImei() {
        /*=================================post data==============================================*/
        imeiJsonObject = new JSONObject();
        try {
            imeiJsonObject.put("imei_no", deviceIMEI);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registered once; it stays valid across refreshes because the ListView, not the adapter,
     * holds the listener.
     */
    private void onClickEvent() {
        loyaltyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values are taken from the tapped row's views rather than from listArray; this
                // works because getView writes every field into the row, including ones the row
                // may not show.
                TextView h_id = (TextView) view.findViewById(R.id.l_id);
                TextView h_code = (TextView) view.findViewById(R.id.l_code);
                TextView h_name = (TextView) view.findViewById(R.id.l_name);
                TextView h_description = (TextView) view.findViewById(R.id.l_description);
                TextView h_offer_details = (TextView) view.findViewById(R.id.l_offer_details);
                TextView h_stamp_options = (TextView) view.findViewById(R.id.l_stamp_options);

                TextView h_free = (TextView) view.findViewById(R.id.l_free);
                TextView h_password = (TextView) view.findViewById(R.id.l_password);
                TextView h_daily_limit = (TextView) view.findViewById(R.id.l_daily_limit);
                TextView h_header_image = (TextView) view.findViewById(R.id.l_header_image);

                // This text view holds the background image URL as plain text, because the
                // NetworkImageView bound to the same value shows only the picture.
                TextView hh_background_image = (TextView) view.findViewById(R.id.ll_background_image);
                TextView h_stamp_image = (TextView) view.findViewById(R.id.l_stamp_image);
                TextView h_free_image = (TextView) view.findViewById(R.id.l_free_image);
                TextView h_expiration_fromdate = (TextView) view.findViewById(R.id.l_expiration_fromdate);
                TextView h_expiration_todate = (TextView) view.findViewById(R.id.l_expiration_todate);
                TextView h_stamp_count = (TextView) view.findViewById(R.id.l_stamp_count);


                String _h_id = h_id.getText().toString();
                String _h_code = h_code.getText().toString();
                String _h_name = h_name.getText().toString();
                String _h_description = h_description.getText().toString();
                String _h_offer_details = h_offer_details.getText().toString();
                String _h_stamp_options = h_stamp_options.getText().toString();

                String _h_free = h_free.getText().toString();
                String _h_password = h_password.getText().toString();
                String _h_daily_limit = h_daily_limit.getText().toString();
                String _h_header_image = h_header_image.getText().toString();

                String _hh_background_image = hh_background_image.getText().toString();
                String _h_stamp_image = h_stamp_image.getText().toString();
                String _h_free_image = h_free_image.getText().toString();
                String _h_expiration_fromdate = h_expiration_fromdate.getText().toString();

                String _h_expiration_todate = h_expiration_todate.getText().toString();
                String _h_stamp_count = h_stamp_count.getText().toString();

                // Every value is passed as a String extra under a key equal to its local
                // variable's name.
                Intent intent = new Intent(getActivity(), Loyalty_Detail_view.class);

                intent.putExtra("_h_id", _h_id);
                intent.putExtra("_h_code", _h_code);
                intent.putExtra("_h_name", _h_name);
                intent.putExtra("_h_description", _h_description);
                intent.putExtra("_h_offer_details", _h_offer_details);
                intent.putExtra("_h_stamp_options", _h_stamp_options);

                intent.putExtra("_h_free", _h_free);
                intent.putExtra("_h_password", _h_password);
                intent.putExtra("_h_daily_limit", _h_daily_limit);
                intent.putExtra("_h_header_image", _h_header_image);

                intent.putExtra("_hh_background_image", _hh_background_image);
                intent.putExtra("_h_stamp_image", _h_stamp_image);
                intent.putExtra("_h_free_image", _h_free_image);
                intent.putExtra("_h_expiration_fromdate", _h_expiration_fromdate);

                intent.putExtra("_h_expiration_todate", _h_expiration_todate);
                intent.putExtra("_h_stamp_count", _h_stamp_count);
                startActivity(intent);
            }
        });


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_refresh);
        // The shared main menu is inflated here, and only this item is switched on for this
        // screen.
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                gettingLoyaltyResponse();
                // Returning false leaves the click unconsumed, so the normal menu dispatch still
                // runs after the reload starts.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu,inflater);
    }

    /**
     * Requests the program list and rebuilds the adapter from the reply; failures toast and leave
     * whatever list was shown before.
     */
    private void gettingLoyaltyResponse() {
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Sent as POST with a null body; the command and the device JSON travel only in the query
        // string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                path+"cmd=LIST_LOYALTY"+"&data="+ imeiJsonObject.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                Log.d("loyalty_data",path+"cmd=LIST_LOYALTY"+"&data="+ imeiJsonObject.toString());
                try {
                    // The list is created before parsing, so a reply with a status other than S
                    // shows an empty list without any message.
                    listArray = new ArrayList<>();
                    // The header and data fields arrive as JSON text inside the reply and are
                    // parsed a second time.
                    String header =response.getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    String status = jsonHeader.getString("status");
                    if(status.equalsIgnoreCase("S"))
                    {
                        String dataObj = response.getString("data");
                        JSONArray mainArray = new JSONArray(dataObj);
                        // Each of the sixteen getString calls throws if its key is missing, which
                        // ends the loop early.
                        for (int i=0;i<mainArray.length(); i++)
                        {
                            JSONObject jsonItem = (JSONObject) mainArray.get(i);
                            objItem= new loyalty_program_bean();
                            objItem.setId(jsonItem.getString("id"));
                            objItem.setCode(jsonItem.getString("code"));
                            objItem.setName(jsonItem.getString("name"));
                            objItem.setDescription(jsonItem.getString("description"));
                            objItem.setOffer_details(jsonItem.getString("offer_details"));
                            objItem.setStamp_options(jsonItem.getString("stamp_options"));
                            objItem.setFree(jsonItem.getString("free"));
                            objItem.setPassword(jsonItem.getString("password"));
                            objItem.setDaily_limit(jsonItem.getString("daily_limit"));
                            objItem.setHeader_image(jsonItem.getString("header_image"));
                            objItem.setBackground_image(jsonItem.getString("background_image"));
                            objItem.setStamp_image(jsonItem.getString("stamp_image"));
                            objItem.setFree_image(jsonItem.getString("free_image"));
                            objItem.setExpiration_fromdate(jsonItem.getString("expiration_fromdate"));
                            objItem.setExpiration_todate(jsonItem.getString("expiration_todate"));
                            objItem.setStamp_count(jsonItem.getString("stamp_count"));
                            listArray.add(objItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Hidden rather than dismissed so the same dialog can be shown again on refresh.
                pDialog.hide();
                // A new adapter is set on each reply instead of notifying the old one.
                adapter = new MenuAdapter(getActivity(), listArray);
                loyaltyList.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the adapter is left alone, so a refresh error keeps the previous
                // rows, and on the first load the list stays empty.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                pDialog.hide();
            }
        });
        // Handed to the app-wide Volley queue under a shared tag, so delivery happens later on the
        // main thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,"tag_json_obj");
    }

    /**
     * Binds each program to a loyalty_inflator row and keeps view lookups in a ViewHolder.
     */
    public  class MenuAdapter extends ArrayAdapter<loyalty_program_bean> {
        private List<loyalty_program_bean> list;
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();




        public MenuAdapter(Activity a,List<loyalty_program_bean> menu_loyalty) {
            super(a, R.layout.loyalty_inflator, menu_loyalty);
            // Sets the fragment's inflater field, which getView relies on; rows cannot be built
            // before this constructor runs.
            inflater = a.getLayoutInflater();
            this.list=menu_loyalty;

        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            // A null view means a new row, so the lookups run only once per row and a recycled row
            // reuses the holder stored in its tag.
            if(view==null){
                view = inflater.inflate(R.layout.loyalty_inflator, null);
                holder = new ViewHolder();


                holder.h_id = (TextView)view.findViewById(R.id.l_id);
                holder.h_code = (TextView)view.findViewById(R.id.l_code);
                holder.h_name = (TextView)view.findViewById(R.id.l_name);
                holder.h_description = (TextView)view.findViewById(R.id.l_description);
                holder.h_offer_details = (TextView)view.findViewById(R.id.l_offer_details);
                holder.h_stamp_options = (TextView)view.findViewById(R.id.l_stamp_options);

                holder.h_free = (TextView)view.findViewById(R.id.l_free);
                holder.h_password = (TextView)view.findViewById(R.id.l_password);
                holder.h_daily_limit = (TextView)view.findViewById(R.id.l_daily_limit);
                holder.h_header_image = (TextView)view.findViewById(R.id.l_header_image);
                holder.h_background_image = (NetworkImageView)view.findViewById(R.id.l_background_image);

                holder.h_stamp_image = (TextView)view.findViewById(R.id.l_stamp_image);
                holder.h_free_image = (TextView)view.findViewById(R.id.l_free_image);
                holder.h_expiration_fromdate = (TextView)view.findViewById(R.id.l_expiration_fromdate);
                holder.h_expiration_todate = (TextView)view.findViewById(R.id.l_expiration_todate);
                holder.h_stamp_count = (TextView)view.findViewById(R.id.l_stamp_count);

                holder.hh_background_image = (TextView)view.findViewById(R.id.ll_background_image);


                // The holder is stored as the plain tag; the keyed tags below are kept separately
                // and do not replace it.
                view.setTag(holder);

                view.setTag(R.id.l_id, holder.h_id);
                view.setTag(R.id.l_code, holder.h_code);
                view.setTag(R.id.l_name, holder.h_name);
                view.setTag(R.id.l_description, holder.h_description);
                view.setTag(R.id.l_offer_details, holder.h_offer_details);
                view.setTag(R.id.l_stamp_options, holder.h_stamp_options);

                view.setTag(R.id.l_free, holder.h_free);
                view.setTag(R.id.l_password, holder.h_password);
                view.setTag(R.id.l_daily_limit, holder.h_daily_limit);
                view.setTag(R.id.l_header_image, holder.h_header_image);
                view.setTag(R.id.l_background_image, holder.h_background_image);

                view.setTag(R.id.l_stamp_image, holder.h_stamp_image);
                view.setTag(R.id.l_free_image, holder.h_free_image);
                view.setTag(R.id.l_expiration_fromdate, holder.h_expiration_fromdate);
                view.setTag(R.id.l_expiration_todate, holder.h_expiration_todate);
                view.setTag(R.id.l_stamp_count, holder.h_stamp_count);

                view.setTag(R.id.ll_background_image, holder.hh_background_image);

            }else{
                holder=(ViewHolder)view.getTag();

            }

            // Records which position this recycled row now shows.
            holder.h_name.setTag(position);


            holder.h_name.setText(list.get(position).getName());
            holder.h_id.setText(list.get(position).getId());
            holder.h_code.setText(list.get(position).getCode());
            holder.h_description.setText(list.get(position).getDescription());
            holder.h_offer_details.setText(list.get(position).getOffer_details());
            holder.h_stamp_options.setText(list.get(position).getStamp_options());
            holder.h_free.setText(list.get(position).getFree());
            holder.h_password.setText(list.get(position).getPassword());
            holder.h_daily_limit.setText(list.get(position).getDaily_limit());
            holder.h_header_image.setText(list.get(position).getHeader_image());
            // Loads the image through the shared ImageLoader; on a recycled row, the new URL
            // replaces the row's earlier image request.
            holder.h_background_image.setImageUrl(list.get(position).getBackground_image(),imageLoader);
            holder.h_stamp_image.setText(list.get(position).getStamp_image());
            holder.h_free_image.setText(list.get(position).getFree_image());
            holder.h_expiration_fromdate.setText(list.get(position).getExpiration_fromdate());
            holder.h_expiration_todate.setText(list.get(position).getExpiration_todate());
            holder.h_stamp_count.setText(list.get(position).getStamp_count());
            // The same URL is also written as text so the click handler can pass it on.
            holder.hh_background_image.setText(list.get(position).getBackground_image());

            return view;

        }
    }


    /**
     * Caches one row's views; h_background_image shows the image, and hh_background_image carries
     * its URL as text.
     */
    static class ViewHolder{
        protected TextView h_id,h_code,h_name,h_description,h_offer_details,h_stamp_options,
                h_free,h_password,h_daily_limit,h_header_image,
                h_stamp_image,h_free_image,h_expiration_fromdate,h_expiration_todate,h_stamp_count;
        protected TextView hh_background_image;
        NetworkImageView h_background_image;

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}
