/*
 * Lists catering packages fetched from the server and opens a booking form for the tapped one.
 * onCreateView builds the list and a progress dialog, then getPackage sends one Volley GET. Its
 * success listener parses the reply into cat_book items and installs a MenuAdapter, while its
 * failure listener only shows a toast. A tapped row's package id is read back from that row's id
 * TextView and passed to Catering_Booking_Form under the extra key id_key. The adapter inflates
 * rows through the fragment's inflater field, which the adapter constructor assigns.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.activity.Catering_Booking_Form;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.cat_book;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Catering_Booking extends Fragment {
    /**
     * path is computed once per fragment instance from App_URL, and getPackage appends the command
     * text directly to it.
     */
    App_URL url=new App_URL();
    String path=url.mathappUrl();
    /**
     * One dialog is shared by the loading call, both response listeners and onDestroyView.
     */
    ProgressDialog pDialog;
    /**
     * Set by MenuAdapter's constructor, not by onCreateView, so getView depends on an adapter
     * having been built first.
     */
    private LayoutInflater inflater;
    ListView catGrid;
    /**
     * Replaced with a fresh list on every response, so repeated loads do not append to older
     * results.
     */
    List<cat_book>listArray;
    cat_book objItem;
    MenuAdapter adapter;
    public Catering_Booking() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catering__booking, container, false);
        catGrid = (ListView) view.findViewById(R.id.cat_gridview);
        pDialog=new ProgressDialog(getActivity());
        // Starts the request before the click listener is attached; the list stays empty until a
        // response arrives.
        getPackage();
        catGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is taken from the row's visible TextView text, which getView fills from
                // cat_book.get_Id, so the form gets the same string the server sent.
                TextView cat_booking_id = (TextView) view.findViewById(R.id.list_package_id);
                String  cat_book_id= cat_booking_id.getText().toString();
                Intent intent=new Intent(getActivity(), Catering_Booking_Form.class);
                intent.putExtra("id_key",cat_book_id);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Adapts cat_book items to rows showing the id, the package name and a network image.
     */
    public class MenuAdapter extends ArrayAdapter<cat_book> {
        private List<cat_book>list;
        /**
         * The shared Volley image loader lets NetworkImageView fetch and cache each row's image.
         */
        ImageLoader imageLoader= AppController.getInstance().getImageLoader();
        public MenuAdapter(Activity a, List<cat_book> list){
            super(a, R.layout.restarunt_category_inflator,list);
            inflater=a.getLayoutInflater();
            this.list=list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Catering_Booking.ViewHolder holder ;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in its tag is reused, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.catering_booking_inflator, null);
                holder = new Catering_Booking.ViewHolder();
                holder.id=(TextView)convertView.findViewById(R.id.list_package_id);
                holder.package_name=(TextView)convertView.findViewById(R.id.package_name);
                holder.image_view=(NetworkImageView)convertView.findViewById(R.id.image_grid);
                convertView.setTag(holder);
                // These keyed tags sit beside the plain tag, and the reuse branch reads only the
                // plain tag.
                convertView.setTag(R.id.list_package_id, holder.id);
                convertView.setTag(R.id.package_name,holder.package_name);
                convertView.setTag(R.id.image_grid, holder.image_view);
            } else {
                holder = (Catering_Booking.ViewHolder) convertView.getTag();
            }
            // Marks the id view with its current position, which is refreshed each time a recycled
            // row is rebound.
            holder.id.setTag(position);
            // Every bind sets all three views, so a recycled row never shows stale data from a
            // previous position.
            holder.id.setText(list.get(position).get_Id());
            holder.package_name.setText(list.get(position).getPackage_name());
            holder.image_view.setImageUrl(list.get(position).getImage(), imageLoader);
            return convertView;

        }

    }
    /**
     * Static so that it holds no reference to the fragment; one holder belongs to each inflated
     * row.
     */
    static class ViewHolder {
        protected TextView id;
        protected TextView package_name;
        protected NetworkImageView image_view;
    }
    /**
     * Shows the dialog, then queues a GET whose listeners hide it again on success, on a parse
     * error and on a network failure.
     */
    private void getPackage() {
        pDialog.setMessage("Loading...");
        pDialog.show();
        // The URL is path plus cmd=LIST_PACKAGE with no separator added, so path must already end
        // where a query parameter can follow.
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, path+"cmd=LIST_PACKAGE", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that arrives after the fragment has left its activity is dropped.
                        if (getActivity() == null) return;
                        System.out.println(response.toString());
                        // A new list is created before parsing, so a failed parse still leaves a
                        // list that can be given to the adapter.
                        listArray = new ArrayList<cat_book>();
                        try {
                            final  String STATUS="status";
                            final String DATA="data";
                            // header is read as a string and parsed again, so the reply's header
                            // may be a JSON object or a string that contains one.
                            String header = response.getString("header");
                            JSONObject jsonHeader=new JSONObject(header);
                            String status = jsonHeader.getString(STATUS);
                            // The value is discarded, but a missing message key throws
                            // JSONException and skips building the list.
                            jsonHeader.getString("message");
                            // The comparison ignores case, so s and S both count as success; any
                            // other status leaves the list empty.
                            if (status.equalsIgnoreCase("S")) {
                                String d=response.getString(DATA);

                                // data is also read as a string and parsed again; for example, an
                                // array of three objects with id, package_name and image yields
                                // three rows.
                                JSONArray array=new JSONArray(d);
                                for(int k=0;k<array.length();k++) {
                                    // A new item is made on each pass, so the shared objItem field
                                    // never aliases earlier list entries.
                                    objItem = new cat_book();
                                    JSONObject cat = (JSONObject) array.get(k);
                                    objItem.set_Id(cat.getString("id"));
                                    objItem.setPackage_name(cat.getString("package_name"));
                                    objItem.setImage(cat.getString("image"));
                                    listArray.add(objItem);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error the items added before the failure stay in the list
                            // and are still shown.
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        pDialog.hide();
                        // The adapter is set on every success response, even an empty one, which
                        // clears the list rather than leaving the old rows.
                        adapter = new MenuAdapter(getActivity(), listArray);
                        catGrid.setAdapter(adapter);


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });
        // The request is queued under the tag Message.
        AppController.getInstance().addToRequestQueue(jsonReq, "Message");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}
