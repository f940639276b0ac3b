/*
 * Shows one loyalty program's stamp card. The program's fields arrive as Intent extras and fill
 * the header views, and the stamp list is fetched with a LIST_STAMP GET request whose data
 * parameter is a JSON object holding the program id and the device id. The inner adapter draws
 * each stamp as a grid cell with a used or unused image. Tapping a cell opens a claim form; if it
 * passes local checks, a claim JSON is built and sent as LOYALTY_USED, and either callback reloads
 * the grid. Other popups show validity dates and offer details, and three buttons share a
 * promotional text. The shared fields jsonObject and stampJsonObject must be filled before the
 * requests that read them.
 */
package com.eldezo.tasteofindia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.stamp_count;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loyalty_Detail_view extends ActionBarActivity {

    App_URL url = new App_URL();
    /**
     * Both requests append "cmd=" directly to this string, so it has to end where a query
     * parameter may begin.
     */
    String path = url.mathappUrl();
    private Toolbar mToolbar;
    String _h_id;
    String _h_name;
    String _h_stamp_count;
    String _h_description;
    String _h_expiration_fromdate;
    String _h_expiration_todate;
    String _h_stamp_image;
    String _h_free_image;
    String _h_free;
    String _h_code;
    String _h_daily_limit;
    String _h_password;
    String _h_stamp_options;
    String _h_offer_details;
    String _hh_background_image;
    String _h_header_image;
    ProgressDialog pDialog;
    GridView d_grid_view;
    NetworkImageView d_background_image;
    NetworkImageView img;
    /**
     * Volley image loader from the application singleton, used here only for the background image.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    MenuAdapter adapter;
    stamp_count objItem;
    JSONObject jsonObject;
    TextView d_stamp_options;
    TextView d_free;
    TextView d_code;
    TextView d_name;
    String deviceIMEI;
    TelephonyManager telephonyManager;
    String urlLink;
    String stampUrlLink;
    EditText et_stamp_receipt;
    EditText et_stamp_password;
    String receiptBox;
    String passBox;
    String encodedurl;
    JSONObject stampJsonObject;
    View pView;
    LinearLayout facebook;
    LinearLayout twitter;
    LinearLayout mail;
    TextView ref, card_info;
    /**
     * Characters that the second Uri.encode pass in updateToServer leaves unescaped. Because '%'
     * is included, escapes from the first pass survive: a '{' becomes %7B and stays %7B instead of
     * becoming %257B.
     */
    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Set by the MenuAdapter constructor and used in getView, so it is only valid once an adapter
     * has been created.
     */
    private LayoutInflater inflater;

    /**
     * Replaced with a fresh list on every grid response and handed to a new adapter.
     */
    ArrayList<stamp_count> listArray ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loyalty__detail_view);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_loyal);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Loyalty Card");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves like the system back button.
                onBackPressed();


            }
        });






        // One dialog is shared by the list request and the claim request; each shows it with its
        // own message.
        pDialog = new ProgressDialog(this);
        // Root content view, used as the anchor for every popup on this screen.
        pView = findViewById(android.R.id.content);
        d_grid_view = (GridView) findViewById(R.id.d_grid_view);
        ref = (TextView) findViewById(R.id.ref);
        card_info = (TextView) findViewById(R.id.card_info);
        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; the value is sent as imei_no in both
        // request payloads.
        deviceIMEI = telephonyManager.getDeviceId();
        d_background_image = (NetworkImageView) findViewById(R.id.d_background_image);
        d_stamp_options = (TextView) findViewById(R.id.d_stamp_options);
        d_free = (TextView) findViewById(R.id.d_free);
        d_name = (TextView) findViewById(R.id.d_name);
        d_code = (TextView) findViewById(R.id.d_code);
        facebook= (LinearLayout) findViewById(R.id.facebook);
        twitter= (LinearLayout) findViewById(R.id.twitter);
        mail= (LinearLayout) findViewById(R.id.mail);


        // Extras are read by these exact keys; getStringExtra gives null for any key the caller
        // did not put.
        Intent intent = getIntent();
        _h_id = intent.getStringExtra("_h_id");
        _h_code = intent.getStringExtra("_h_code");
        _h_name = intent.getStringExtra("_h_name");
        _h_description = intent.getStringExtra("_h_description");
        _h_offer_details = intent.getStringExtra("_h_offer_details");
        _h_stamp_options = intent.getStringExtra("_h_stamp_options");
        _h_free = intent.getStringExtra("_h_free");
        _h_password = intent.getStringExtra("_h_password");
        _h_daily_limit = intent.getStringExtra("_h_daily_limit");
        _h_header_image = intent.getStringExtra("_h_header_image");
        _hh_background_image = intent.getStringExtra("_hh_background_image");
        _h_stamp_image = intent.getStringExtra("_h_stamp_image");
        _h_free_image = intent.getStringExtra("_h_free_image");
        _h_expiration_fromdate = intent.getStringExtra("_h_expiration_fromdate");
        _h_expiration_todate = intent.getStringExtra("_h_expiration_todate");
        _h_stamp_count = intent.getStringExtra("_h_stamp_count");


        d_stamp_options.setText(_h_stamp_options);
        d_free.setText(_h_free);
        d_name.setText(_h_name);
        d_code.setText(_h_code);

        // keep only the date part, dropping the time after the first space
        final String fromDate = _h_expiration_fromdate.replaceAll(" .+$", "");
        // Both values are final so the card-info listener below can capture them. Everything from
        // the first space to the end is removed, so a value with no space is kept whole.
        final String toDate = _h_expiration_todate.replaceAll(" .+$", "");


        // The image is fetched asynchronously through the shared loader; the view updates when it
        // arrives.
        d_background_image.setImageUrl(_hh_background_image, imageLoader);
        // Order matters: this builds jsonObject, which the next call reads to form the list URL.
        settingImeiAndProgramId();
        getJsonRequestForGridView();


        // The tapped position is not read. The claim is sent for the program's code, not for a
        // particular stamp.
        d_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);

                final View popupView = layoutInflater.inflate(R.layout.stamp_claim_form,null);
                // A full-screen popup. setFocusable lets its EditTexts take keyboard input.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

                popupWindow.setFocusable(true);
                Button stamp_dismiss = (Button) popupView.findViewById(R.id.stamp_dismiss);
                Button claim = (Button) popupView.findViewById(R.id.stamp_claim_button);
                // Kept in fields so the claim listener reads the widgets of the popup that is
                // currently open.
                et_stamp_receipt= (EditText) popupView.findViewById(R.id.et_stamp_receipt);
                et_stamp_password = (EditText) popupView.findViewById(R.id.stamp_password);



                claim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stored in fields because jsonObjectCreate reads passBox and receiptBox
                        // when it builds the claim payload.
                        passBox= et_stamp_password.getText().toString().trim();
                        receiptBox= et_stamp_receipt.getText().toString().trim();



                        // The receipt is checked first, then the password. Both are trimmed, so
                        // input made only of spaces counts as empty.
                        if(receiptBox.isEmpty()){
                            Toast.makeText(getApplicationContext(), "Please Enter Receipt Number", Toast.LENGTH_SHORT).show();
                        }

                        else if(passBox.isEmpty()){
                            Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                        }

                        else {


                                // Exact, case-sensitive comparison with the password passed in as
                                // an Intent extra.
                                if (passBox.equals(_h_password)) {

                                    // jsonObjectCreate must run first because updateToServer reads
                                    // stampJsonObject. The popup closes at once, and the server's
                                    // answer arrives later as a toast.
                                    jsonObjectCreate();
                                    updateToServer();
                                    popupWindow.dismiss();


                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "Password Wrong", Toast.LENGTH_LONG).show();
                                }

                        }


                    }
                });

                stamp_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        popupWindow.dismiss();
                    }
                });
                // Shown from the content root with a 50-pixel offset on each axis.
                popupWindow.showAsDropDown(pView ,50,50);
            }
        });





        // Opens a popup with the trimmed validity dates and the offer details. A new popup is
        // inflated on every tap.
        card_info.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);

                final View popupView = layoutInflater.inflate(R.layout.popup_window,null);

                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

                Button dismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
                TextView valid_from = (TextView) popupView.findViewById(R.id.valid_from);
                TextView valid_upto = (TextView) popupView.findViewById(R.id.valid_upto);
                TextView pop_description = (TextView) popupView.findViewById(R.id.pop_description);

                valid_from.setText(fromDate);
                valid_upto.setText(toDate);
                pop_description.setText(_h_offer_details);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(pView, 50,50);

            }
        });
        // Lists every activity that accepts a text/plain SEND and launches the first one whose
        // activity class name contains "facebook". If none match, the tap does nothing.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");


                String myText = "Hey,\nI'm using the Saffron Table app, and I think you'd like it. I just got my in-app loyalty card stamped, and I,m on my way to a free freebie.\n" +
                        "- Lets you create any list you want\n" +
                        "- Sound like your kind of app? You can download it at {appLink} and start using your loyalty card to earn rewards too. :-)\n" +
                        "- Hope you enjoy!";


                // The shared text is a link line, then a blank line, then the message.
                String extraText = "http://saffrontable.example/\n"+"\n"+myText;

                share.putExtra(Intent.EXTRA_TEXT, extraText);

                List<ResolveInfo> activityList = v.getContext().getPackageManager().queryIntentActivities(share, 0);
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.name).contains("facebook")) {

                        final ActivityInfo activity = app.activityInfo;
                        // Targeting an explicit component skips the system chooser; the flags
                        // start the share in its own task.
                        final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        share.addCategory(Intent.CATEGORY_LAUNCHER);
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        share.setComponent(name);
                        v.getContext().startActivity(share);
                        break;
                    }
                }
            }
        });


        // Builds a Twitter web-intent URL. If an installed package starting with com.twitter can
        // open it, the intent is pinned to that package, and the last such match wins. Otherwise
        // startActivity goes to any handler of the link, such as a browser.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String myText="Hey,\n" +
                        " I\ufffdm using the Saffron Table, and I think you\ufffdd like it. I just got my in-app loyalty card stamped, and I\ufffdm on my way to a free freebie.\n" +
                        "- Lets you create any list you want\n" +
                        "- Sound like your kind of app? You can download it at {appLink} and start using your loyalty card to earn rewards too. :-)\n" +
                        "- Hope you enjoy!";

                String extraText = "http://saffrontable.example/\n"+"\n"+myText;

                // URLEncoder uses form encoding, so a space becomes '+' and "Hey,\n" becomes
                // "Hey%2C%0A". The same text fills both the text and url parameters.
                String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                        urlEncode(extraText), urlEncode(extraText));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0 );
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                        intent.setPackage(info.activityInfo.packageName);
                    }
                }
                startActivity(intent);
            }

        });

        // Opens a chooser so the user picks the mail app. The recipient, subject and body are
        // prefilled.
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                String subject ="Have you Checked out the Saffron Table app?";
                String EmailBody ="Hey,\n" +
                        "     I\ufffdm using the Saffron Table app, and I think you\ufffdd like it. I just got my in-app loyalty card stamped, and I\ufffdm on my way to a free freebie.\n" +
                        "- Lets you create any list you want\n" +
                        "- Sound like your kind of app? You can download it at {appLink} and start using your loyalty card to earn rewards too. :-)\n" +
                        "- Hope you enjoy!";

                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"test@example.com"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, EmailBody);

                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
    }
    /**
     * Form-encodes a string as UTF-8. Every Java platform supports UTF-8, so the checked exception
     * is only rethrown as an unchecked one.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + url);
        }
    }



    /**
     * Builds the list request's data object. On Android, put with a null value removes the key, so
     * a missing extra leaves that key out.
     */
    private void settingImeiAndProgramId() {

        jsonObject = new JSONObject();
        try {
            jsonObject.put("program_id", _h_id);
            jsonObject.put("imei_no", deviceIMEI);

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * Shows the dialog and sends the list request with jsonObject's text placed raw in the query.
     * Only a header status of "S", in any case, fills the list. Any other status, a JSON error or
     * a network error leaves the list empty or partly filled, and both callbacks hide the dialog.
     */
    private void getJsonRequestForGridView() {

        pDialog.setMessage("Loading...");
        pDialog.show();
        urlLink = path + "cmd=LIST_STAMP&data=" + jsonObject.toString();

        System.out.println(urlLink);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlLink, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If parsing stops partway through the array, the stamps already added
                            // stay in the list and are still shown.
                            listArray = new ArrayList<stamp_count>();




                            // The header is read as a string and parsed again, so it works whether
                            // the server sends it as a JSON object or as a JSON-encoded string.
                            String header = response.getString("header");
                            JSONObject jsonHeader = new JSONObject(header);

                            String status = jsonHeader.getString("status");
                            if (status.equalsIgnoreCase("S")) {
                                String dataObj = response.getString("data");

                                JSONArray mainArray = new JSONArray(dataObj);

                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject stampObject = (JSONObject) mainArray.get(i);

                                    objItem = new stamp_count();

                                    objItem.setStamp_id(stampObject.getString("stamp_id"));
                                    objItem.setStamp_image(stampObject.getString("stamp_image"));
                                    objItem.setFree_image(stampObject.getString("free_image"));
                                    objItem.setUsed(stampObject.getString("used"));


                                    listArray.add(objItem);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // A new adapter replaces the grid's contents on each response, including
                        // after a claim.
                        adapter = new MenuAdapter(Loyalty_Detail_view.this, listArray);
                        d_grid_view.setAdapter(adapter);
                        pDialog.hide();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "tag_json_obj");
    }



    /**
     * Draws one stamp per grid cell: its id, its used flag, and an image picked by that flag.
     */
    public class MenuAdapter extends ArrayAdapter<stamp_count> {

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        private List<stamp_count> list;


        public MenuAdapter(Activity context, List<stamp_count> objects) {
            super(context, R.layout.loyalty_detail_view_inflator, objects);
            // Sets the activity's inflater field, which getView below depends on.
            inflater = context.getLayoutInflater();
            list = objects;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder v_holder;

            // A cell is inflated and its holder built only when the grid has no recycled view to
            // offer; otherwise the stored holder is reused.
            if (convertView == null) {

                // inflate the layout
                convertView = inflater.inflate(R.layout.loyalty_detail_view_inflator, null);

                v_holder = new ViewHolder();

                v_holder.stamp_id = (TextView) convertView.findViewById(R.id.ld_stamp_id);
                v_holder.used = (TextView) convertView.findViewById(R.id.ld_used);
                v_holder.img_used = (ImageView) convertView.findViewById(R.id.img_used);
                v_holder.img_un_used = (ImageView) convertView.findViewById(R.id.img_un_used);

                // The holder is the default tag and is the only tag read back. The per-id tags
                // below also store each child view under its own id.
                convertView.setTag(v_holder);

                convertView.setTag(R.id.ld_stamp_id, v_holder.stamp_id);
                convertView.setTag(R.id.ld_used, v_holder.used);
                convertView.setTag(R.id.img_used, v_holder.img_used);
                convertView.setTag(R.id.img_un_used, v_holder.img_un_used);

            } else {

                v_holder = (ViewHolder) convertView.getTag();

            }

            // Records the cell's position on the stamp id view; getView does not read it back.
            v_holder.stamp_id.setTag(position);


            v_holder.stamp_id.setText(list.get(position).getStamp_id());
            v_holder.used.setText(list.get(position).getUsed());

            // The flag is read back from the TextView. "1" shows the used image and "0" the unused
            // one. Any other value leaves visibility as inflated, or as the recycled cell last had
            // it.
            String usedState = v_holder.used.getText().toString();

            if (usedState.equalsIgnoreCase("1")){

                v_holder.img_used.setVisibility(View.VISIBLE);
                v_holder.img_un_used.setVisibility(View.GONE);
            }else if (usedState.equalsIgnoreCase("0")){
                v_holder.img_used.setVisibility(View.GONE);
                v_holder.img_un_used.setVisibility(View.VISIBLE);
            }





            return convertView;
        }
    }


    /**
     * Caches one cell's child views so a recycled cell needs no findViewById calls.
     */
    static class ViewHolder {
        protected TextView stamp_id;
        protected TextView used;
        NetworkImageView stamp_thumb;
        NetworkImageView free_thumb;
        ImageView img_used;
        ImageView img_un_used;

    }



    /**
     * Builds the claim payload from the device id, the entered password and receipt, and the
     * program's code and free value. Any JSON error is only printed, which leaves the object
     * partly filled.
     */
    private void jsonObjectCreate() {
        stampJsonObject = new JSONObject();

        try {
            stampJsonObject.put("imei_no",deviceIMEI);
            stampJsonObject.put("password", passBox);
            stampJsonObject.put("code", _h_code);
            stampJsonObject.put("receipt_no", receiptBox);
            stampJsonObject.put("free", _h_free);


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Encodes in two passes. The first escapes the whole JSON text, including braces, quotes and
     * colons. The second runs over the full URL but keeps ':', '/', '?', '&', '=' and the '%'
     * escapes from the first pass.
     */
    private void updateToServer() {


        pDialog.setMessage("Loading...update");
        pDialog.show();


        stampUrlLink = path + "cmd=LOYALTY_USED&data=" + Uri.encode(stampJsonObject.toString());
        encodedurl = Uri.encode(stampUrlLink, ALLOWED_URI_CHARS);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, encodedurl, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            String header = response.getString("header");

                            JSONObject jsonHeader = new JSONObject(header);
                            String status = jsonHeader.getString("status");
                            // The message is read before the status is checked. If the header has
                            // no message, getString throws, neither toast is shown, and the grid
                            // still reloads.
                            String message = jsonHeader.getString("message");
                            if (status.equalsIgnoreCase("S")) {

                                // The reload below shows the dialog again, and the reload's own
                                // callback hides it.
                                pDialog.hide();

                                Toast.makeText(getApplicationContext(), "Claimed Successfully", Toast.LENGTH_LONG).show();
                            } else if (status.equalsIgnoreCase("F")) {

                                // A status of "F" shows the server's own message. Any other status
                                // shows nothing before the reload.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The grid is reloaded once the server has answered, so it shows this claim.
                        getJsonRequestForGridView();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                // The grid is reloaded on failure too, so its cells reflect the server's current
                // state.
                getJsonRequestForGridView();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Message");
    }







    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed, not only hidden, so its window goes with the screen.
        pDialog.dismiss();
    }
}
