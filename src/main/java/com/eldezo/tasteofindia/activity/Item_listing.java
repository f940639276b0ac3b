/*
 * Shows the menu items of one category, fetched from a server, as a list, and opens a detail
 * screen when a row is tapped. onCreate reads the category id and name from the launching Intent,
 * sets up the toolbar and views, then calls Get. Get shows a blocking progress dialog and queues a
 * Volley GET request. On a response, the JSON header status decides whether items are parsed into
 * menu_items beans or the server's message is shown in an empty-state card, and a MenuAdapter is
 * then attached over whatever was parsed. Each row writes its image URL into a text view, and the
 * click handler reads the row's values back from its views to pass on as extras.
 */
package com.eldezo.tasteofindia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.menu_items;
import com.eldezo.tasteofindia.imageloader.ImageLoaderUniversal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item_listing extends ActionBarActivity {
    App_URL URL_LINK = new App_URL();
    App_URL url = new App_URL();
    /**
     * Computed during field initialization, before onCreate runs. Get appends the query string
     * straight onto it with no separator of its own.
     */
    String Path = url.mathappUrl();
    List<menu_items> list_ = new ArrayList<>();
    List<String> headerList = new ArrayList<>() ;
    /**
     * Replaced by a new list on every successful response, and each new MenuAdapter is built over
     * it.
     */
    List<menu_items> listArray;
    MenuAdapter adapter;
    ListView menulist;
    String catid,title;
    /**
     * Created in Get, which onCreate always calls, so onDestroy can rely on it being set.
     */
    private ProgressDialog pDialog;
    ArrayList<HashMap<String, String>> courseList;
    menu_items objItem;
    private LayoutInflater inflater;
    TextView noValue;
    CardView noResponseUi;
    /**
     * Shared with MenuAdapter.getView. It is created in onCreate before Get runs, so it exists
     * before any row is drawn.
     */
    public ImageLoaderUniversal img;
    private Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_listing);

        //ToolBar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_items);
        setSupportActionBar(mToolbar);
        img = new ImageLoaderUniversal(getApplicationContext());
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //getting Category id from previous page
        Intent intent=getIntent();
        // Becomes the category_id query value. If the extra is missing, string concatenation puts
        // the literal text "null" into the URL.
        catid=intent.getStringExtra("key");
        title=intent.getStringExtra("catname");
        //assigning the name for action bar
        getSupportActionBar().setTitle(title);
        menulist=(ListView) findViewById(R.id.menu_item_list);
        noValue=(TextView)findViewById(R.id.menu_novalue);
        noResponseUi=(CardView)findViewById(R.id.novalue);
        // The empty-state card stays hidden unless the server reports a non-success status.
        noResponseUi.setVisibility(View.INVISIBLE);
        //Method Call to get menu
        Get();
        //ListView OnClick-----------------------DetailView---------------------------
        menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Values are read from the tapped row's views, not from the list. So the price carries
            // the "S$" prefix that getView added, and the image URL comes from the imageurlfood
            // text view.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // To get Item Name
                TextView title = (TextView) view.findViewById(R.id.res_item_name);
                TextView description = (TextView) view.findViewById(R.id.res_item_description);
                TextView price= (TextView) view.findViewById(R.id.res_item_price);
                TextView urlpath=(TextView)view.findViewById(R.id.imageurlfood);
                // Getting Title from TextView
                String _title = title.getText().toString();
                String _description = description.getText().toString();
                String _urlpath=urlpath.getText().toString();
                String _price=price.getText().toString();
                // Starting intent
                Intent intent = new Intent(getApplicationContext(), fooditem_detailview.class);
                intent.putExtra("title", _title);
                intent.putExtra("description", _description);
                intent.putExtra("price",_price);
                intent.putExtra("urlpath",_urlpath);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item_listing, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
*Menu adapter creat blue print for what kind of Viewing requires
*for example whether it is ListView or grid View
* seperate the binding and Inflater to improvise
* hold the  instance of Inflator updating it to Textview and image
* */
    public class MenuAdapter extends ArrayAdapter<menu_items> {
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        private List<menu_items> list;

        public MenuAdapter(Activity a, List<menu_items> list) {
            super(a,R.layout.items_inflator, list);
            // This sets the activity's inflater field, which getView relies on, so a MenuAdapter
            // must be constructed before any row is drawn.
            inflater = a.getLayoutInflater();
            // Kept so getView indexes the same list that was handed to the superclass.
            this.list = list;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // cached on the recycled view is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.items_inflator, null);
                holder = new ViewHolder();
                holder.itemName = (TextView) convertView.findViewById(R.id.res_item_name);
                holder.description=(TextView) convertView.findViewById(R.id.res_item_description);
                holder.price=(TextView)convertView.findViewById(R.id.res_item_price);
                holder.thumb = (ImageView) convertView.findViewById(R.id.res_item_image);
                holder.url = (TextView) convertView.findViewById(R.id.imageurlfood);
                // Set tag id to Views
               convertView.setTag(holder);
               // These keyed tags store each child view on the row separately, while the untagged
               // holder set just above is the one the else branch reads back.
               convertView.setTag(R.id.res_catgeory_name,holder.itemName);
                convertView.setTag(R.id.res_item_description,holder.description);
                convertView.setTag(R.id.res_item_price,holder.price);
                convertView.setTag(R.id.res_item_image,holder.thumb);
                convertView.setTag(R.id.imageurlfood,holder.url);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();
            }

            // Set valus to variables
            holder.itemName.setTag(position);
            // Every bind reads from the list at this position, so a recycled row is fully
            // overwritten with the new item's values.
            holder.itemName.setText(list.get(position).getItem_name());
            holder.description.setText(list.get(position).getDescription());
            // The price is displayed with a prefix. For example, a price of "4.50" shows "S$4.50",
            // and that full text is what the click handler passes on.
            holder.price.setText("S$"+list.get(position).getPrice());
            //this is used Universal ImageLoader class
            img.DisplayImage(list.get(position).getImage(),holder.thumb);
            // The URL is written into the row only so the click handler can read it back.
            holder.url.setText(list.get(position).getImage());
            return convertView;
        }
    }
    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        protected TextView itemName;
        protected TextView description;
        protected TextView price;
        ImageView thumb;
        protected TextView url;
    }
    /**
     * The dialog is not cancelable, so the user waits until either the response handler or the
     * error handler hides it.
     */
    void Get() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
        // With catid "5", the request URL is Path followed by "cmd=LIST_ITEM&category_id=5".
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
                Path + "cmd=LIST_ITEM&category_id="+catid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAGGG ", response.toString());
                        // A fresh list is made for each response. It stays empty if the status is
                        // not a success or if parsing fails before the first item is added.
                        listArray = new ArrayList<menu_items>();
                        try {
                            // Parsing json object response
                            // response will be a json object
                                String header = response.getString("header");
                                // The header arrives as a string that holds JSON, so it is parsed
                                // a second time. The data field at 221 is handled the same way.
                                JSONObject obj = new JSONObject(
                                header);
                                String status = obj.getString("status");
                                String resmessage = obj.getString("message");
                                // A status of "S", in any letter case, means success. Any other
                                // value shows the server's message instead of items.
                                if (status
                                .equalsIgnoreCase("S")) {
                                    String dataObj = response.getString("data");
                                    Log.d(" dataObj ::    ", dataObj.toString());
                                    JSONArray mainArray = new JSONArray(dataObj);
                                    // Each element must contain id, item_name, description, price
                                    // and image. A missing key throws a JSONException, which ends
                                    // the loop, but the items already added stay in listArray and
                                    // are still shown.
                                    for (int i = 0; i < mainArray.length(); i++) {
                                        JSONObject jsonItem = (JSONObject) mainArray.get(i);
                                        Log.d("TAGGG ", jsonItem.getString("item_name"));
                                        objItem = new menu_items();
                                        objItem.setId(jsonItem.getString("id"));
                                        objItem.setItem_name(jsonItem
                                                .getString("item_name"));
                                        objItem.setDescription(jsonItem.getString("description"));
                                        objItem.setPrice(jsonItem.getString("price"));
                                        objItem.setImage(jsonItem.getString("image"));
                                        listArray.add(objItem);
                                    }
                                } else {
                                    Toast.makeText(
                                        getApplicationContext(),
                                        resmessage,
                                        Toast.LENGTH_LONG)
                                        .show();
                                    // The message goes into the empty-state card, and the list is
                                    // set to GONE. Nothing on this screen makes the list visible
                                    // again.
                                    noValue.setText(resmessage);
                                    noResponseUi.setVisibility(View.VISIBLE);
                                    menulist.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure surfaces the exception message to the user.
                            // Execution then falls through to the adapter setup below.
                            Toast.makeText(getApplicationContext(),
                                    "Something Went Wrong: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        // This runs after success, a failure status and a parse error alike. The
                        // dialog is only hidden here, and onDestroy dismisses it later.
                        pDialog.hide();
                        // An adapter is attached on every response, so a failed or partial parse
                        // still leaves a valid list, possibly an empty one.
                        adapter = new MenuAdapter(Item_listing.this, listArray);
                        menulist.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error no adapter is set and the empty-state card stays hidden, so
                // the screen shows an empty list.
                Toast.makeText(getApplicationContext(),
                        "Something Went Wrong",
                        Toast.LENGTH_SHORT).show();
                pDialog.hide();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "tag_json_obj");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed, not only hidden, so its window goes with the screen.
        pDialog.dismiss();
    }
}
