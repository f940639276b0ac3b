/*
 * Lists the items of one menu inside a party package. onCreate reads the package id, menu id and
 * title from the intent, using the same extra keys that Party_Menu_1 fills. It then builds urlnew
 * and calls getPartyPackage, which sends it through Volley. When the header status is "S", each
 * element of "data" becomes a party_menu2_bean. An adapter is installed after parsing whatever the
 * outcome, and each row shows the item's name, description and id, with its image loaded through
 * img. pDialog is created for each request and is shared by the callbacks and onDestroy.
 */
package com.eldezo.tasteofindia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.party_menu2_bean;
import com.eldezo.tasteofindia.imageloader.ImageLoaderUniversal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Party_menu_2 extends ActionBarActivity {
    /**
     * Packageid and menuid come from the "packageid" and "menuid" extras, and title from "name".
     * urlnew is the request URL built from them in onCreate.
     */
    String Packageid, menuid,urlnew,title;
    party_menu2_bean objItem;
    ArrayList<party_menu2_bean> listArray;
    ListView party_list_2;
    MenuAdapter adapter;
    App_URL url = new App_URL();
    String path = url.mathappUrl();
    private ProgressDialog pDialog;
    public ImageLoaderUniversal img;
    private LayoutInflater inflater;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_menu_2);
        // img must exist before the first getView call, because every bound row loads its
        // thumbnail through it.
        img = new ImageLoaderUniversal(getApplicationContext());
        mToolbar = (Toolbar) findViewById(R.id.toolbar_party2);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list view is found before the request is sent, so the response handler can always
        // attach the adapter.
        party_list_2 = (ListView) findViewById(R.id.party_list_2);
        Intent intent=getIntent();
        Packageid=intent.getStringExtra("packageid");
        menuid=intent.getStringExtra("menuid");
        title=intent.getStringExtra("name");
        getSupportActionBar().setTitle(title);
        // The ids are concatenated without encoding. A missing extra becomes the text "null" in
        // the URL.
        urlnew= path+"cmd=LIST_MENU_ITEM&package_id="+Packageid+"&menu_id="+menuid;
        getPartyPackage();



    }
    private void getPartyPackage() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // The method is POST with a null body, so the ids travel only in the query string of
        // urlnew.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlnew, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A fresh list for each response means a repeated request never appends to the old
                // items.
                listArray = new ArrayList<party_menu2_bean>();
                try {
                    String header = response.getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    String status = jsonHeader.getString("status");
                    String message = jsonHeader.getString("message");
                    if (status.equalsIgnoreCase("S")) {
                        String dataObj = response.getString("data");
                        JSONArray dataArray = new JSONArray(dataObj);
                        // getString throws on a missing key, which ends the loop in the catch.
                        // Elements parsed before the bad one stay in listArray and are shown.
                        for (int i = 0; i < dataArray.length(); i++) {
                            objItem = new party_menu2_bean();
                            JSONObject jsonItem = (JSONObject) dataArray.get(i);
                            objItem.setId(jsonItem.getString("id"));
                            objItem.setName(jsonItem.getString("item_name"));
                            objItem.setImageurl(jsonItem.getString("image"));
                            objItem.setDescription(jsonItem.getString("description"));
                            listArray.add(objItem);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Reached after a non-"S" status or a JSONException too, and then it shows an
                // empty or partial list.
                adapter = new MenuAdapter(Party_menu_2.this, listArray);

                party_list_2.setAdapter(adapter);


                pDialog.hide();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a request error no adapter is installed, so any earlier list remains visible.
                pDialog.hide();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Message");
        System.out.println(jsonObjectRequest.toString());
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        protected TextView itemName;
        ImageView thumb;
        protected TextView description;
        protected TextView imageurl;
        protected TextView partyid;
        protected TextView price;


    }

    /**
     * Binds party_menu2_bean items to party_menu_2_inflator rows.
     */
    public class MenuAdapter extends ArrayAdapter<party_menu2_bean> {

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        private List<party_menu2_bean> list;


        public MenuAdapter(Activity a, List<party_menu2_bean> list) {
            super(a, R.layout.party_menu_2_inflator, list);
            // The activity's inflater field is set here, before any getView call.
            inflater = a.getLayoutInflater();
            this.list = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            // New rows are inflated and their views looked up once. Recycled rows get their holder
            // back from the untagged setTag.
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.party_menu_2_inflator, null);
                holder = new ViewHolder();
                holder.itemName = (TextView) rowView.findViewById(R.id.party2_item_name);
                holder.description = (TextView) rowView.findViewById(R.id.party2_item_description);
                holder.partyid = (TextView) rowView.findViewById(R.id.party2_id);
                holder.price = (TextView) rowView.findViewById(R.id.party2_item_price);
                holder.thumb = (ImageView) rowView.findViewById(R.id.party2_item_image);

                // Besides the holder, the views are stored under keyed tags. The second put under
                // party2_item_image replaces the first, so that key holds the thumbnail view.
                rowView.setTag(holder);
                rowView.setTag(R.id.party2_item_image, holder.itemName);
                rowView.setTag(R.id.party2_item_description, holder.description);
                rowView.setTag(R.id.party2_id, holder.partyid);
                rowView.setTag(R.id.party2_item_price, holder.price);
                rowView.setTag(R.id.party2_item_image, holder.thumb);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Each bind records the current position on the name view, replacing the value left
            // from the row's previous use.
            holder.itemName.setTag(position);
            holder.itemName.setText(list.get(position).getName());
            holder.description.setText(list.get(position).getDescription());
            holder.partyid.setText(list.get(position).getId());
            // Thumbnails load through img, the ImageLoaderUniversal created in onCreate, not
            // through the adapter's Volley imageLoader.
            img.DisplayImage(list.get(position).getImageurl(), holder.thumb);

            return rowView;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed, not only hidden, so its window goes with the screen.
        pDialog.dismiss();
    }
}
