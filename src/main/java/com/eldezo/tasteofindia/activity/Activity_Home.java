/*
 * Shows the app's home grid of thirteen tiles and routes each tap to a screen or an action. A
 * tap's position indexes the name and image arrays and picks a case in onItemClick. Most cases
 * swap a fragment into R.id.container on the back stack, one starts the table reservation
 * activity, and two dial a number or open an email chooser. onCreate queues a LIST_SETTINGS
 * request whose call, email and map values are written to the "url" preferences and read back into
 * the string fields those actions use. Until that request answers, the fields hold what an earlier
 * run saved.
 */
package com.eldezo.tasteofindia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.eldezo.tasteofindia.fragments.Catering_Booking;
import com.eldezo.tasteofindia.fragments.Contactus;
import com.eldezo.tasteofindia.fragments.Coupons;
import com.eldezo.tasteofindia.fragments.Fragment_AboutUs;
import com.eldezo.tasteofindia.fragments.Fragment_FindUs;
import com.eldezo.tasteofindia.fragments.Gellery;
import com.eldezo.tasteofindia.fragments.Home_Delivery;
import com.eldezo.tasteofindia.fragments.Loyalty_Program;
import com.eldezo.tasteofindia.fragments.Party_Menu;
import com.eldezo.tasteofindia.fragments.Restaurant_menu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own grid click listener, so tile taps arrive in onItemClick with the tapped
 * position.
 */
public class Activity_Home extends ActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code that ties the CALL_PHONE permission result back to callAction;
     * onRequestPermissionsResult ignores any other code.
     */
    private static final int CALL_PHONE_REQUEST = 1;
    private Toolbar toolbar;
    private GridView homegrid;
    private LayoutInflater inflater;
    App_URL url = new App_URL();
    /**
     * Base URL for the settings request; the query is appended as "cmd=..." with nothing in
     * between, so it must end where a query parameter can start.
     */
    String path = url.mathappUrl();
    /**
     * Tile labels in grid order; position i here must match case i in onItemClick and image[i]
     * below, so adding a tile means editing all three together.
     */
    String[]name={"About Us","Restaurant Menu","Party Menu","Catering Booking","Table Reservation","Home Delivery","Gallery","Loyalty Card","Coupons","Call Us","Find Us","Email Us","Contact Us"};
    int[]image={R.drawable.about_us,R.drawable.restaurantmenu,R.drawable.partymenu,R.drawable.cateringbooking,R.drawable.tbl_resrv,R.drawable.homedelivery,R.drawable.gallery1,R.drawable.loyalty_card,R.drawable.coupons1,R.drawable.call_us,R.drawable.find_us,R.drawable.mail_us,R.drawable.contact_us};
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * The string-prefixed fields hold the values read back from preferences, which the call, email
     * and find-us actions use; the plain ones hold what the last response carried before it was
     * saved.
     */
    String stringCallUs,stringEmailUs,stringFindUs;
    String callUs,emailUs,findUs;
    /**
     * Same labels with the app title put first, so the tile at position p takes its title from
     * index p + 1; for example, position 10 gives "Find Us" at index 11.
     */
    String navigationDrawerItems[] = {"Taste of India","About Us","Restaurant Menu","Party Menu","Catering Booking","Table Reservation","Home Delivery","Gallery","Loyalty Card","Coupons","Call Us","Find Us","Email Us","Contact Us"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolid);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The request is only queued here; its response is delivered later on the main thread,
        // after this method has assigned preferences, which the listener needs.
        loadURLForCallEmailFind();
        getSupportActionBar().setTitle("Taste of India");
        preferences = getSharedPreferences("url", Context.MODE_PRIVATE);
        // These are the values saved by an earlier run, or empty strings on first launch; the
        // request above reads them again once it has saved what it fetched.
        stringCallUs = preferences.getString("call_us","");
        stringEmailUs = preferences.getString("email_us","");
        stringFindUs=preferences.getString("find_us","");
        homegrid=(GridView)findViewById(R.id.homegrid);
        // Built with the same label and icon arrays that onItemClick's positions refer to.
        Activity_Home.MenuAdapter menuAdapter=new Activity_Home.MenuAdapter(this,name,image);
        homegrid.setAdapter(menuAdapter);
        homegrid.setOnItemClickListener(this);

    }
    /**
     * Grid adapter that draws each tile from the label and icon at its position, reusing row views
     * through the ViewHolder stored as the view's tag.
     */
    public class MenuAdapter extends BaseAdapter {
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        String []name;
        int []images;
        public MenuAdapter(Activity a,String[]name,int []images)
        {

            // Sets the outer activity's inflater field, which getView uses for every row.
            inflater = a.getLayoutInflater();
            this.name=name;
            this.images=images;
        }
        @Override
        public int getCount() {
            // One tile per label; getView indexes image by the same position, so image must be at
            // least as long as name.
            return name.length;
        }
        @Override
        public Object getItem(int position) {
            return name;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh vertical gradient is made for every row, running from grad_color2 at the top
            // edge to grad_color1 at 25 pixels, mirrored so the bands repeat flipped every 25
            // pixels down the text.
            int [] color={getResources().getColor(R.color.grad_color2),getResources().getColor(R.color.grad_color1)};
            float[]posi={0f,1f};
            Shader.TileMode tile_mode=Shader.TileMode.MIRROR;
            LinearGradient lin_grad=new LinearGradient(0,0,0,25,color,posi,tile_mode);
            ViewHolder holder;
            // A null convertView means the grid has no recycled row to offer, so a new one is
            // inflated and its children are looked up once; recycled rows skip both steps.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.home_inflater, null);

                // Creates a ViewHolder and store references to the two
                // children views
                holder = new ViewHolder();
                holder.home_img = (ImageView) convertView.findViewById((R.id.home_img));
                holder.home_text = (TextView) convertView.findViewById(R.id.home_text);

                convertView.setTag(holder);
                // this is backup of holder for later use
                convertView.setTag(R.id.home_img,holder.home_img);
                convertView.setTag(R.id.home_text, holder.home_text);

            }

            else {
                // Get the ViewHolder back to get fast access to the TextView and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }
            // The gradient, label and icon are set outside the if, so a recycled row gets this
            // position's content rather than keeping its earlier one.
            holder.home_text.getPaint().setShader(lin_grad);
            // Bind the data efficiently with the holder.
            holder.home_text.setText(name[position]);
            // Reads the outer activity's image array, which is the same array onCreate handed to
            // this adapter.
            holder.home_img.setImageResource(image[position]);
            return convertView;

        }
    }

    /**
     * Holds a tile's two child views, so a recycled row need not search for them again.
     */
    static class ViewHolder {
        protected ImageView home_img;
        protected TextView home_text;
    }
    /**
     * commit writes synchronously, so reading the keys right after this call, as the response
     * handler does, returns the new values.
     */
    private void saveSettings(){

        editor = preferences.edit();
        editor.putString("call_us",callUs);
        editor.putString("email_us",emailUs);
        editor.putString("find_us",findUs);
        editor.commit();
    }
    private void loadURLForCallEmailFind() {


        // The response is read as a header holding status and message and a data object holding
        // call_us, email_us and find_us. Both header and data are fetched as strings and parsed
        // again, which accepts either nested objects or strings holding JSON.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, path + "cmd=LIST_SETTINGS", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String header = response.getString("header");
                            JSONObject jsonHeader = new JSONObject(
                                    header);
                            String status = jsonHeader.getString("status");
                            String message = jsonHeader.getString("message");
                            // Only status "S", in any letter case, updates the settings; any other
                            // status keeps the earlier saved values, and the message is read but
                            // not shown.
                            if (status.equalsIgnoreCase("S")) {
                                String dataObj=response.getString("data");
                                JSONObject obj =new JSONObject(dataObj);
                                // Each pass reads the same three keys. If any key is missing,
                                // getString throws, the catch below runs, and nothing is saved.
                                for(int i=0;i<obj.length();i++)
                                {

                                    callUs=obj.getString("call_us");
                                    emailUs=obj.getString("email_us");
                                    findUs=obj.getString("find_us");
                                }
                                saveSettings();
                                // Read back so the string fields used by callAction, emailAction
                                // and the find-us case take the fetched values.
                                stringCallUs = preferences.getString("call_us","");
                                stringEmailUs = preferences.getString("email_us","");
                                stringFindUs=preferences.getString("find_us","");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                    // On a network or server error only a toast appears; the string fields keep
                    // what an earlier run saved, which are empty strings on first launch.
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                }


        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Message");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A transaction is begun on every tap, but only the fragment cases commit it; the
        // activity, call and email cases leave it unused.
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        switch(position)
        {

            // Each fragment case replaces whatever fills the container and adds the swap to the
            // back stack, so Back returns to the previous content; the title then comes from
            // navigationDrawerItems at position + 1.
            case 0:
                Fragment_AboutUs fragment = new Fragment_AboutUs();
                ft.replace(R.id.container, fragment);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[1]);
                break;
            case 1:
                Restaurant_menu restaurant = new Restaurant_menu();
                ft.replace(R.id.container, restaurant);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[2]);
                break;
            case 2:
                Party_Menu party = new Party_Menu();
                ft.replace(R.id.container, party);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[3]);
                break;

            case 3:
                Catering_Booking catering = new Catering_Booking();
                ft.replace(R.id.container, catering);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[4]);
                break;

            // Table reservation is a separate activity, not a fragment, so the title is left
            // unchanged here.
            case 4:
                Intent intent = new Intent(this, Table_Reservation_Form.class);
                startActivity(intent);
                break;
            case 5:
                Home_Delivery home_delivery = new Home_Delivery();
                ft.replace(R.id.container, home_delivery);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[6]);
                break;
            case 6:
                Gellery gallery = new Gellery();
                ft.replace(R.id.container, gallery);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[7]);
                break;
            case 7:
                Loyalty_Program loyalty = new Loyalty_Program();
                ft.replace(R.id.container, loyalty);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[8]);
                break;
            case 8:
                Coupons coupons = new Coupons();
                ft.replace(R.id.container, coupons);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[9]);
                break;
            case 9:
               callAction();
                break;
            case 10:
                Fragment_FindUs findUs = new Fragment_FindUs();
                ft.replace(R.id.container, findUs);
                ft.addToBackStack(null);
                // The saved map value reaches Fragment_FindUs as the "map" argument. It is set
                // before commit so the fragment has it when created, and it is an empty string if
                // no settings were ever saved.
                Bundle bundle=new Bundle();
                bundle.putString("map",stringFindUs);
                findUs.setArguments(bundle);
                ft.commit();
                setTitle(navigationDrawerItems[11]);
                break;
            case 11:
                emailAction();
                break;
            case 12:
                Contactus contact = new Contactus();
                ft.replace(R.id.container, contact);
                ft.addToBackStack(null);
                ft.commit();
                setTitle(navigationDrawerItems[13]);
                break;


        }

    }
    private void callAction() {

        // ACTION_CALL dials directly and needs the CALL_PHONE permission, so that is asked for
        // first, and onRequestPermissionsResult calls again once it is granted; with an empty
        // saved number the URI is just "tel:".
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST);
            return;
        }
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse("tel:"+stringCallUs));
        startActivity(phoneIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The call that asked for CALL_PHONE goes ahead once it is granted.
        if (requestCode == CALL_PHONE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callAction();
        }
    }

    private void emailAction()
    {
        // The saved address is the only recipient, passed as a one-element array as EXTRA_EMAIL
        // takes it; the chooser lets the user pick which app sends the mail.
        String TO[] = {stringEmailUs};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
