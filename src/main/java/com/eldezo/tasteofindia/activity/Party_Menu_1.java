/*
 * Shows the menus of one party package and opens the chosen one. onCreate reads the package id and
 * title from the launching intent, then getPartyPackage fetches the menus with a Volley GET and
 * fills the ListView through MenuAdapter. The response handler fills listArray from the "data"
 * array only when the header status is "S", but installs an adapter in every success callback, so
 * a failed status or parse error leaves an empty list. Tapping a row reads its hidden id and its
 * name back from the row's TextViews and starts Party_menu_2 with them and the package id. pDialog
 * is created for each request and is shared by both callbacks and onDestroy.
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
import android.widget.AdapterView;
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
import com.eldezo.tasteofindia.beanclass.party_menu_1;
import com.eldezo.tasteofindia.imageloader.ImageLoaderUniversal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Party_Menu_1 extends ActionBarActivity {

    /**
     * partyId comes from the "party_key" extra and is used both in the request URL and as the
     * "packageid" extra passed on a tap. title comes from "packagename" and is shown in the action
     * bar.
     */
    String partyId,title;
    party_menu_1 objItem;
    ArrayList<party_menu_1> listArray;
    ListView party_list_view;
    MenuAdapter adapter;
    App_URL url = new App_URL();
    /**
     * Request URLs are built by appending "cmd=..." query text directly to this prefix.
     */
    String path = url.mathappUrl();
    private ProgressDialog pDialog;
    public ImageLoaderUniversal img;
    private LayoutInflater inflater;
    private Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_menu_1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_party1);
        setSupportActionBar(mToolbar);
        img = new ImageLoaderUniversal(getApplicationContext());
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Intent intent = getIntent();
        // A missing extra gives null, and string concatenation then puts the text "null" into the
        // request URL.
        partyId=intent.getStringExtra("party_key");
        title=intent.getStringExtra("packagename");
        getSupportActionBar().setTitle(title);
        // The request is sent before party_list_view is assigned. Volley delivers the response on
        // the main thread after onCreate returns, so onResponse finds the field set.
        getPartyPackage();
        party_list_view = (ListView) findViewById(R.id.party_list);
        party_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and name are taken from the tapped row's views, which getView filled from
                // getId and getMenu_name, rather than from listArray.
                TextView menuid= (TextView) view.findViewById(R.id.party1_category_id);
                TextView name=(TextView) view.findViewById(R.id.party1_catgeory_name);
                String item_id = menuid.getText().toString();
                String nameitem = name.getText().toString();
                Intent intent = new Intent(Party_Menu_1.this, Party_menu_2.class);
                intent.putExtra("menuid",item_id);
                intent.putExtra("packageid", partyId);
                intent.putExtra("name", nameitem);
                startActivity(intent);


            }
        });
   }



    private void getPartyPackage() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // partyId is concatenated without URL encoding.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, path+"cmd=LIST_MENU&package_id="+partyId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response.toString());
                listArray=new ArrayList<party_menu_1>();
                try {
                    // getString returns the header's JSON text, which is parsed again to read
                    // status and message.
                    String header = response.getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    String status = jsonHeader.getString("status");
                    String message = jsonHeader.getString("message");
                    if (status.equalsIgnoreCase("S")) {
                        String dataObj = response.getString("data");
                        JSONArray dataArray = new JSONArray(dataObj);
                        // Every element needs all four keys. getString throws on a missing key,
                        // which ends the loop in the catch, so the items parsed so far stay. If
                        // the third element lacks "image", the list shows the first two.
                        for (int i = 0; i < dataArray.length(); i++) {
                            objItem=new party_menu_1();
                            JSONObject jsonItem = (JSONObject) dataArray.get(i);
                            objItem.setId(jsonItem.getString("id"));
                            objItem.setMenu_name(jsonItem.getString("menu_name"));
                            objItem.setImage(jsonItem.getString("image"));
                            objItem.setDescription(jsonItem.getString("description"));
                            listArray.add(objItem);
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after both the "S" and non-"S" branches and after a JSONException, so
                // the previous list is always replaced.
                adapter = new MenuAdapter(Party_Menu_1.this,listArray);
                party_list_view.setAdapter(adapter);

                // hide keeps the dialog object, so onDestroy can still dismiss it.
                pDialog.hide();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP error no adapter is set, so the list keeps whatever it
                // showed before.
                pDialog.hide();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Message");
        System.out.println(jsonObjectRequest.toString());
    }


    /**
     * Holds a row's views in the row's tag, so recycled rows skip findViewById. Only itemName and
     * id are filled by this adapter.
     */
    static class ViewHolder {
        protected TextView itemName;
        protected TextView id;
        protected TextView description;
        ImageView thumb;

    }
    /**
     * Binds each party_menu_1 to a row showing its menu name and its id.
     */
    public class MenuAdapter extends ArrayAdapter<party_menu_1> {

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        private List<party_menu_1> list;


        public MenuAdapter(Activity a, List<party_menu_1> list) {
            super(a, R.layout.party_inflator, list);
            // The adapter sets the activity's inflater field, which getView uses to inflate rows.
            inflater = a.getLayoutInflater();
            this.list = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            // A null convertView means a new row must be inflated. Otherwise the recycled row
            // already carries its holder in its tag.
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.party_inflator, null);
                holder = new ViewHolder();
                holder.itemName = (TextView) rowView.findViewById(R.id.party1_catgeory_name);
                holder.id = (TextView) rowView.findViewById(R.id.party1_category_id);

                rowView.setTag(holder);
                // The id and name views are also stored under keyed tags, separate from the
                // untagged holder read back in the else branch.
                rowView.setTag(R.id.party1_category_id,holder.id);
                rowView.setTag(R.id.party1_catgeory_name,holder.itemName);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Each bind overwrites the name view's tag with the row's current position, so a
            // recycled row never keeps an old one.
            holder.itemName.setTag(position);
            holder.itemName.setText(list.get(position).getMenu_name());
            holder.id.setText(list.get(position).getId());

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
