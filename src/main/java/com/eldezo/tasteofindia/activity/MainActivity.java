/*
 * Hosts the app's sections behind a navigation drawer. onCreate starts a settings request, reads
 * the cached call, email and find-us values, wires the drawer fragment to the toolbar, shows Home
 * on a fresh start, then shows any notification message from the launching intent. Drawer
 * selections arrive through onNavigationDrawerItemSelected and go to display, which either swaps
 * the container fragment and sets the title or performs an action: the reservation activity, a
 * phone call, or an email chooser. The settings response writes into SharedPreferences and the
 * string fields used by the find-us section. Back closes an open drawer before leaving.
 */
package com.eldezo.tasteofindia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.application.NavigationDrawerCallbacks;
import com.eldezo.tasteofindia.fragments.Catering_Booking;
import com.eldezo.tasteofindia.fragments.Contactus;
import com.eldezo.tasteofindia.fragments.Coupons;
import com.eldezo.tasteofindia.fragments.Fragment_AboutUs;
import com.eldezo.tasteofindia.fragments.Fragment_FindUs;
import com.eldezo.tasteofindia.fragments.Fragment_Home;
import com.eldezo.tasteofindia.fragments.Gellery;
import com.eldezo.tasteofindia.fragments.Home_Delivery;
import com.eldezo.tasteofindia.fragments.Loyalty_Program;
import com.eldezo.tasteofindia.fragments.NavigationDrawerFragment;
import com.eldezo.tasteofindia.fragments.Party_Menu;
import com.eldezo.tasteofindia.fragments.Restaurant_menu;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {
    /**
     * Request code for the CALL_PHONE prompt; only results carrying it re-enter callAction.
     */
    private static final int CALL_PHONE_REQUEST = 1;

    private Toolbar mToolbar;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    App_URL url = new App_URL();
    /**
     * Assigned during construction from App_URL; the settings request appends its query to it.
     */
    String path = url.mathappUrl();
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Cached values from the "url" preferences; stringFindUs becomes the find-us fragment's "map"
     * argument.
     */
    String stringCallUs, stringEmailUs, stringFindUs;
    /**
     * Values from the latest successful response, written to preferences by saveSettings.
     */
    String callUs, emailUs, findUs;
    ProgressDialog pDialog;
    String title, message, valueMsg;


    /**
     * display uses the drawer position as an index into this array for the title, so the order
     * here decides each section's title.
     */
    String[] navigationDrawerItems = {"Spice Garden", "About Us", "Restaurant Menu", "Party Menu",
            "Catering Booking", "Table Reservation", "Home Delivery", "Gallery", "Loyalty Card",
            "Coupons", "Call Us", "Find Us", "Email Us", "Contact Us"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The request is asynchronous, so the reads below see what an earlier successful response
        // cached, and "" on first launch; the response reads them again once it has cached them.
        // It is delivered only after onCreate returns, by which time preferences is assigned.
        loadURLForCallEmailFind();

        // The empty-string default means all three cached values are "" until a response has been
        // saved.
        preferences = getSharedPreferences("url", MODE_PRIVATE);
        stringCallUs = preferences.getString("call_us", "");
        stringEmailUs = preferences.getString("email_us", "");
        stringFindUs = preferences.getString("find_us", "");

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        // Shows the home element of the toolbar that was just installed as the action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The drawer fragment is looked up through the platform fragment manager, not the support
        // one used for sections. setup links it to the DrawerLayout and the toolbar. onBackPressed
        // dereferences this field, so it has to be set here.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar);

        // Shows Home before any notification dialog below, so the dialog opens over the first
        // section. A recreated activity keeps the section it had.
        if (savedInstanceState == null) {
            display(0);
        }

        // Sends the launching intent through onNewIntent, so a notification that opened the
        // activity gets its dialog.
        onNewIntent(getIntent());

        // Reads NotifyMsg a second time; valueMsg ends with the same value onNewIntent set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("NotifyTitle");
            valueMsg = extras.getString("NotifyMsg");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        // Any extras trigger the dialog; without NotifyMsg, valueMsg is null.
        if (extras != null) {
            extras.getString("NotifyTitle");
            valueMsg = extras.getString("NotifyMsg");

            displayAlert();
        }

    }

    private void displayAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        // Not cancelable, so neither the back key nor a touch outside closes it; only the Ok
        // button does.
        builder.setMessage(valueMsg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void saveSettings() {

        // commit is synchronous, so the re-reads after saveSettings in onResponse see the new
        // values. It relies on preferences, which onCreate assigns before a response can be
        // delivered.
        editor = preferences.edit();
        editor.putString("call_us", callUs);
        editor.putString("email_us", emailUs);
        editor.putString("find_us", findUs);
        editor.commit();

    }

    // Fetches the call/email/find-us settings and caches them in preferences.
    private void loadURLForCallEmailFind() {

        // Volley runs the request off the main thread and delivers both listeners on it, so they
        // can update fields and show UI.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                path + "cmd=LIST_SETTINGS",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // header arrives as a JSON string and is parsed again; data is handled the
                    // same way.
                    String header = response.getString("header");
                    JSONObject jsonObject = new JSONObject(header);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("message");

                    // Case is ignored, so "s" passes too. Any other status keeps the existing
                    // cache.
                    if (status.equalsIgnoreCase("S")) {

                        String dataObj = response.getString("data");
                        JSONObject object = new JSONObject(dataObj);

                        // The loop body reads the same keys on every pass. For example, a
                        // three-key data object gives three identical reads. An empty object
                        // leaves the earlier field values to be saved, and a missing key throws
                        // before saveSettings.
                        for (int i = 0; i < object.length(); i++) {
                            callUs = object.getString("call_us");
                            emailUs = object.getString("email_us");
                            findUs = object.getString("find_us");
                        }
                        saveSettings();
                        stringCallUs = preferences.getString("call_us", "");
                        stringEmailUs = preferences.getString("email_us", "");
                        stringFindUs = preferences.getString("find_us", "");
                    }
                } catch (JSONException e) {
                    // On a parse failure only a stack trace is printed; the cache and fields keep
                    // their earlier values.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request only shows this Toast, and the cached values stay as they were.
                Toast.makeText(MainActivity.this.getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Message");

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Called by the drawer with the chosen row's position.
        display(position);

    }

    public void display(int position) {

        // The transaction is committed only by the fragment cases. Cases 5, 10 and 12, and any
        // position outside 0 to 13, leave the current section and title unchanged.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        switch (position) {

            case 0:
                Fragment_Home home = new Fragment_Home();
                ft.replace(R.id.container, home);
                ft.commit();
                setTitle(navigationDrawerItems[0]);
                break;

            case 1:
                Fragment_AboutUs fragment = new Fragment_AboutUs();
                ft.replace(R.id.container, fragment);
                ft.commit();
                setTitle(navigationDrawerItems[1]);
                break;

            case 2:
                Restaurant_menu restaurant = new Restaurant_menu();
                ft.replace(R.id.container, restaurant);
                ft.commit();
                setTitle(navigationDrawerItems[2]);
                break;

            case 3:
                Party_Menu party = new Party_Menu();
                ft.replace(R.id.container, party);
                ft.commit();
                setTitle(navigationDrawerItems[3]);
                break;

            case 4:
                Catering_Booking catering = new Catering_Booking();
                ft.replace(R.id.container, catering);
                ft.commit();
                setTitle(navigationDrawerItems[4]);
                break;

            case 5:
                // Table reservation opens its own activity on top instead of replacing the
                // container.
                Intent intent = new Intent(getApplicationContext(), Table_Reservation_Form.class);
                startActivity(intent);
                break;

            case 6:
                Home_Delivery home_delivery = new Home_Delivery();
                ft.replace(R.id.container, home_delivery);
                ft.commit();
                setTitle(navigationDrawerItems[6]);
                break;

            case 7:
                Gellery gallery = new Gellery();
                ft.replace(R.id.container, gallery);
                ft.commit();
                setTitle(navigationDrawerItems[7]);
                break;

            case 8:
                Loyalty_Program loyalty = new Loyalty_Program();
                ft.replace(R.id.container, loyalty);
                ft.commit();
                setTitle(navigationDrawerItems[8]);
                break;

            case 9:
                Coupons coupons = new Coupons();
                ft.replace(R.id.container, coupons);
                ft.commit();
                setTitle(navigationDrawerItems[9]);
                break;

            case 10:
                callAction();
                break;

            case 11:
                Fragment_FindUs findUs = new Fragment_FindUs();
                ft.replace(R.id.container, findUs);
                // Until settings have been cached, "map" is "". The arguments are attached before
                // commit so the new fragment reads them on creation.
                Bundle bundle = new Bundle();
                bundle.putString("map", stringFindUs);
                findUs.setArguments(bundle);
                ft.commit();
                setTitle(navigationDrawerItems[11]);
                break;

            case 12:
                emailAction();
                break;

            case 13:
                Contactus contact = new Contactus();
                ft.replace(R.id.container, contact);
                ft.commit();
                setTitle(navigationDrawerItems[13]);
                break;

        }


    }

    private void callAction() {
        // ACTION_CALL dials at once and needs CALL_PHONE, so that is asked for first, and
        // onRequestPermissionsResult calls again once it is granted. The number is fixed, not the
        // cached call_us.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST);
            return;
        }
        // ACTION_CALL starts the call directly instead of opening the dialer.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse("tel:+65 5550 0100"));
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

    private void emailAction() {

        String[] TO = {"contact@restaurant.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        // setType clears the mailto data set on the line above, leaving a text/plain send intent.
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        // Wrapping the intent in a chooser asks the user which app to send with each time.
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }

    @Override
    public void onBackPressed() {

        // When the drawer is open, back only closes it; a second back press then goes to the
        // default handling.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

}
