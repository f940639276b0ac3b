/*
 * Lists photo albums in a grid fetched from the server and opens the picture listing for the
 * tapped album. onCreateView sets the host toolbar's title and back arrow, attaches the click
 * handler, and then calls getPackage. getPackage creates the progress dialog and sends a GET with
 * cmd=LIST_ALBUM through the shared Volley queue. Parsed bean_album items go to MenuAdapter, and a
 * tap reads the album id back from its cell and passes it on as a small JSON string. onDestroyView
 * needs the dialog that getPackage creates, so getPackage must run in every onCreateView.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.activity.Gallery_Listing;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.bean_album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gellery extends Fragment
{
    GridView albumgrid;
    ArrayList<HashMap<String, String>> courseList;
    bean_album objItem;
    List<bean_album> listArray;
    MenuAdapter adapter;
    private LayoutInflater inflater;
    private Toolbar mToolbar;
    private ProgressDialog pDialog;
    App_URL URL_LINK=new App_URL();
    App_URL url = new App_URL();
    /**
     * Base address from App_URL; getPackage appends the command query straight after it.
     */
    String Path = url.mathappUrl();
    List<bean_album> list_ = new ArrayList<bean_album>();
    List<String>headerList=new ArrayList<String>();
    /**
     * Rebuilt on every tap; it holds only the album id sent to Gallery_Listing.
     */
    JSONObject jsonObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_gellery, null);

        mToolbar = (Toolbar)getActivity().findViewById(R.id.toolbar_actionbar);

        mToolbar.setTitle("Gallery");

        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts like the system back key, returning to the previous
                // back-stack entry.
                getActivity().onBackPressed();
            }
        });

        albumgrid = (GridView) view.findViewById(R.id.albumgrid);

        albumgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The id is read from the cell's text as bound by getView, not from listArray.
                TextView album_id = (TextView) view.findViewById(R.id.albumid);

                String albumId = album_id.getText().toString();

                Intent intent = new Intent(getActivity(), Gallery_Listing.class);

                // The id is wrapped as a one-key object and sent as a string; for album 12 the
                // extra is {"album_id":"12"}, with the id kept as a string because it was read
                // from text.
                jsonObject = new JSONObject();

                try {
                    jsonObject.put("album_id",albumId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                intent.putExtra("id_key", jsonObject.toString());
                System.out.println(jsonObject.toString());

                getActivity().startActivity(intent);

            }
        });
        // Runs after the listener is attached and creates pDialog, which onDestroyView relies on.
        getPackage();
        return view;
    }

    /**
     * Creates a new dialog on each call, cancelable by default unlike on the tables screen, shows
     * it and queues the request; results arrive in one of the two listeners.
     */
    private void getPackage()

    {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Path+"cmd=LIST_ALBUM", null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // A fresh list for each reply; with a status other than S it stays empty.
                listArray = new ArrayList<bean_album>();
                try
                {
                    // The header is a string field holding JSON, hence the second parse; a status
                    // of S in either letter case marks success.
                    String header = response.getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    String status = jsonHeader.getString("status");
                    String message = jsonHeader.getString("message");
                    if (status.equalsIgnoreCase("S"))
                    {
                        // json array
                        String dataObj = response.getString("data");
                        JSONArray dataArray = new JSONArray(dataObj);
                        // Each entry needs id, album_name, galleries_count and access_from; a
                        // missing key throws and ends the loop, keeping only the entries parsed
                        // before it.
                        for (int i = 0; i < dataArray.length(); i++) {
                            objItem = new bean_album();
                            JSONObject jsonItem = (JSONObject) dataArray.get(i);
                            objItem.setId(jsonItem.getString("id"));
                            objItem.setName(jsonItem.getString("album_name"));
                            objItem.setCount(jsonItem.getString("galleries_count"));
                            objItem.setAccessfrom(jsonItem.getString("access_from"));
                            listArray.add(objItem);
                        }
                    } else {
                        // With a status other than S, the server's own message is shown as a
                        // toast, and the grid is then set to the empty list.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Runs after the catch as well, so a malformed reply still closes the dialog and
                // shows whatever was parsed.
                pDialog.hide();
                adapter = new MenuAdapter(getActivity(), listArray);
                albumgrid.setAdapter(adapter);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure only closes the dialog, with no toast, and leaves the grid as it was.
                if (getActivity() == null) return;
                pDialog.hide();
            }
        });

        // Queued under the tag "Message" in the app-wide Volley queue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "Message");
    }

    /**
     * Holds a cell's two text views so that recycled cells skip findViewById.
     */
    static class ViewHolder
    {
        protected TextView id;
        protected TextView albumname;
    }

    /**
     * Binds bean_album items to grid cells, showing only id and name; ArrayAdapter is given the
     * same list, so its count follows that list.
     */
    public class MenuAdapter extends ArrayAdapter<bean_album>

    {
        private List<bean_album> list;
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        public MenuAdapter(Activity activity, List<bean_album> list) {

            super(activity, R.layout.gallery_inflator, list);

            // Sets the fragment's inflater, which getView relies on.
            inflater = activity.getLayoutInflater();
            this.list = list;
        }

        /**
         * Rebinds both texts on every call, since a recycled cell may still show another album.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.gallery_inflator, null);

                holder = new ViewHolder();
                holder.id = (TextView) convertView.findViewById(R.id.albumid);
                holder.albumname = (TextView) convertView.findViewById(R.id.albumname);

                convertView.setTag(holder);
                convertView.setTag(R.id.albumid, holder.id);
                convertView.setTag(R.id.albumname, holder.albumname);

            } else {
                holder=(ViewHolder) convertView.getTag();
            }

            // The position is stored as the id view's own tag.
            holder.id.setTag(position);
            holder.id.setText(list.get(position).getId());
            holder.albumname.setText(list.get(position).getName());

            return convertView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}
