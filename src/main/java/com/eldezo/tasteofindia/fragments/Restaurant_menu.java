/*
 * Shows the restaurant's menu categories as a list and opens an item listing for the category
 * tapped. Get sends a Volley GET request, and the response listener parses the reply into
 * res_category objects, then binds them to CatList through MenuAdapter. Tapping a row reads the id
 * and name back from that row's TextViews and passes them to Item_listing. The fragment and
 * MenuAdapter share the inflater field, which the adapter's constructor sets and getView reads.
 * The progress dialog is created in Get, hidden by either callback and dismissed in onDestroyView.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.activity.Item_listing;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.res_category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Restaurant_menu extends Fragment {
    /**
     * Created in Get, hidden by both Volley callbacks, and dismissed when the view is destroyed.
     */
    private ProgressDialog pDialog;
    String Category_id;
    ArrayList<HashMap<String, String>> courseList;
    ListView CatList;
    res_category objItem;
    List<res_category> listArray;
    MenuAdapter adapter;
    private Toolbar mToolbar;
    App_URL url = new App_URL();
    /**
     * The request URL is Path with "cmd=LIST_CATEGORY" appended directly, with no separator added.
     */
    String Path = url.mathappUrl();
    List<res_category> list_=new ArrayList<res_category>();
    String catname;
    List<String> headerList=new ArrayList<String>();
    /**
     * Set by the MenuAdapter constructor and read in getView; the onCreateView parameter of the
     * same name shadows it and does not set it.
     */
    private LayoutInflater inflater;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_menu, null);
        // The toolbar belongs to the host activity's layout, not this fragment's, so its title and
        // back icon are changed on the activity itself.
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Restaurant Menu");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // CatList must be assigned before Get runs, because the response listener sets the adapter
        // on it.
        CatList= (ListView) view.findViewById(R.id.res_listview);
        Get();

        CatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The values come from the tapped row's TextViews, which getView filled from the
                // res_category at that position.
                Category_id = ((TextView) view.findViewById(R.id.res_category_id)).getText().toString();
                catname=((TextView)view.findViewById(R.id.res_catgeory_name)).getText().toString();
                Intent myIntent = new Intent(getActivity(), Item_listing.class);
                // Item_listing receives the category id under "key" and the display name under
                // "catname".
                myIntent.putExtra("key",Category_id);
                myIntent.putExtra("catname",catname);

                getActivity().startActivity(myIntent);
            }
        });

        return view;
    }

    void  Get()
    {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The request is queued and Get returns at once; the list is filled only later, when
        // Volley calls one of the listeners.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Path+"cmd=LIST_CATEGORY",  null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that arrives after the fragment has left its activity is dropped.
                        if (getActivity() == null) return;
                        listArray = new ArrayList<res_category>();

                        try {

                            // "header" is read as a string and parsed again, so it must hold JSON
                            // with status and message. For example, a header with status "S" and
                            // data [{"id":"3","category_name":"Starters"}] yields one res_category
                            // with id "3".
                            String header  = response.getString("header");
                            JSONObject object= new JSONObject(header);
                            String status = object.getString("status");
                            String resmessage = object.getString("message");

                            // The check ignores case, so "s" also passes; any other status shows
                            // the server's message and leaves listArray empty.
                            if (status.equalsIgnoreCase("S")) {
                                String dataObj = response.getString("data");
                                Log.d(" dataObj ::    ",dataObj.toString());

                                JSONArray mainArray = new JSONArray(dataObj);

                                // A missing "id" or "category_name" throws JSONException, which
                                // ends the loop; the items parsed before it stay in listArray and
                                // are still shown.
                                for (int i = 0; i < mainArray.length(); i++) {
                                    objItem = new res_category();
                                    JSONObject jsonItem = (JSONObject) mainArray.get(i);
                                    objItem.setCategory_name(jsonItem.getString("category_name"));
                                    objItem.setId(jsonItem.getString("id"));
                                    listArray.add(objItem);

                                }
                            } else {
                                Toast.makeText(getActivity(),resmessage, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        // Runs after success, failure status and parse errors alike, so a new
                        // adapter always replaces the old one, and an empty listArray clears the
                        // rows shown before.
                        pDialog.hide();
                        adapter = new MenuAdapter(getActivity(), listArray);
                        CatList.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        Toast.makeText(getActivity(),
                                error.getMessage(), Toast.LENGTH_SHORT).show();
                        // On a network error the adapter is left unchanged, so any rows from an
                        // earlier load stay visible.
                        pDialog.hide();
                    }
                });
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "tag_json_obj");

    }



    /**
     * Binds each res_category to a row showing its name and its id.
     */
    public class MenuAdapter extends ArrayAdapter<res_category> {

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Uses the fragment's inflater field, which this adapter's constructor set from
                // the activity.
                convertView = inflater.inflate(
                        R.layout.restarunt_category_inflator, null);

                // Use the ViewHolder and store the view references in the tag
                // instead of
                // "recreating" it by looking up the UI components.
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.res_catgeory_name);
                holder.id = (TextView) convertView.findViewById(R.id.res_category_id);

                // The holder is the untagged tag read back on reuse; the TextViews are also stored
                // under their own view ids as keyed tags.
                convertView.setTag(holder);
                convertView.setTag(R.id.res_catgeory_name, holder.name);
                convertView.setTag(R.id.res_category_id, holder.id);

            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.

            holder.id.setTag(position);

            // position indexes the list passed to the constructor, which is the listArray built in
            // the response listener.
            holder.name.setText(list.get(position).getCategory_name());
            holder.id.setText(list.get(position).getId());

            return convertView;
        }

        private List<res_category> list;

        public MenuAdapter(Activity context, List<res_category> listArray) {
            super(context, R.layout.restarunt_category_inflator, listArray);
            // Must run before any getView call, since getView inflates rows with this inflater.
            inflater = context.getLayoutInflater();
            list = listArray;
        }


    }

    /**
     * Holds the two TextViews of one row so a recycled row is bound without looking them up again.
     */
    static class ViewHolder {
        protected TextView id, name;

    }

    @Override
    public void onDestroyView() {
        // pDialog is set here because onCreateView always calls Get, which creates it.
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}
