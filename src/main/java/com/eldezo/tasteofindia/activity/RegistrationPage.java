/*
 * Registers the user and the device with the server, then moves on to MainActivity. Tapping the
 * register image checks name, email and phone in that order. getJsonObject then packs the fields
 * and device details into JSON and builds encodedurl, and Get sends that URL as a Volley GET. Get
 * must run after getJsonObject, because it reads encodedurl and uses no other input. A status of
 * "S" stores the IMEI in the "CurrentUser" preferences and opens MainActivity.
 */
package com.eldezo.tasteofindia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.application.App_URL;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationPage extends Activity {

    EditText name, email, phone_no;
    String nameBox,emailBox,phoneNoBox;
    ImageView register;
    String registerURL,encodedurl;
    private SharedPreferences mPreferences;
    JSONObject jsonObject;
    /**
     * The device fields other than DeviceId are filled again on each tap, just before the JSON is
     * built.
     */
    String deviceName,deviceModel,deviceManufacturer,DeviceId,deviceIMEI;
    TelephonyManager telephonyManager;
    App_URL url = new App_URL();
    String path = url.mathappUrl();
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * These characters are left unescaped by the second encoding pass in getJsonObject.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";


    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_page);

        name = (EditText) findViewById(R.id.name_et);
        email = (EditText) findViewById(R.id.email_et);
        phone_no = (EditText) findViewById(R.id.phone_no_et);
        register = (ImageView) findViewById(R.id.register_btn);
        mPreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);
        // This is null when no "DeviceId" has been stored. org.json's put with a null value
        // removes the key, so device_id is then missing from the JSON.
        DeviceId = mPreferences.getString("DeviceId", null);
        telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceIMEI = telephonyManager.getDeviceId();
                nameBox = name.getText().toString();
                emailBox = email.getText().toString();
                phoneNoBox = phone_no.getText().toString();
                deviceManufacturer= Build.MANUFACTURER;
                // Build.DEVICE is the device's code name, so deviceName becomes the manufacturer,
                // a space, and that name.
                deviceModel=Build.DEVICE;
                deviceName = deviceManufacturer+" "+deviceModel;

                // Only the first failing check shows a toast. For example, an empty name with a
                // bad email reports only the name.
                if (nameBox.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Name",Toast.LENGTH_LONG).show();
                }else if (emailBox.isEmpty() || !(isEmailValid(emailBox))){
                    if (emailBox.isEmpty()){
                        Toast.makeText(getApplicationContext(),"Please Enter Email ID",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(),"Please Enter Valid Email",Toast.LENGTH_LONG).show();
                    }

                }else if (phoneNoBox.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Contact Number",Toast.LENGTH_LONG).show();
                }else{
                    // The order matters: getJsonObject sets encodedurl, and Get sends it.
                    getJsonObject();
                    Get();
                }



            }
        });
    }


    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public void getJsonObject() {
        jsonObject = new JSONObject();
        try {
            // When DeviceId is null, this put drops the key instead of storing a JSON null.
            jsonObject.put("device_id", DeviceId);
            jsonObject.put("imei_no", deviceIMEI);
            jsonObject.put("device_name", deviceName);
            jsonObject.put("device_type", "Android");
            jsonObject.put("name", nameBox);
            jsonObject.put("email", emailBox);
            jsonObject.put("contact_no", phoneNoBox);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // registerURL briefly holds the raw JSON text. For example, {"name":"A B"} becomes
        // data=%7B%22name%22%3A%22A%20B%22%7D after Uri.encode.
        registerURL=jsonObject.toString();
        registerURL = path + "cmd=REGISTER&data=" + Uri.encode(registerURL);
        // The JSON is percent-encoded whole above, so '+', '&' and '#' in a field stay part of
        // data. Characters in ALLOWED_URI_CHARS stay unescaped, so the URL's ':', '/', '?', '&'
        // and '=' survive, as do the data value's '%' escapes.
        encodedurl=Uri.encode(registerURL, ALLOWED_URI_CHARS);
        System.out.println(registerURL);

    }

    /**
     * Sends encodedurl and handles the server's header. It relies on getJsonObject having run
     * first.
     */
    void Get() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // The dialog cannot be cancelled, so the user cannot tap register again while a request is
        // pending.
        pDialog.setCancelable(false);
        pDialog.show();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, encodedurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {

                    // The header arrives as JSON text inside the response and is parsed again.
                    String header = jsonObject.getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    String status = jsonHeader.getString("status");
                    String message = jsonHeader.getString("message");
                    // Only status "S" stores the device id and moves on to MainActivity. Any other
                    // status shows the server's message and leaves the user here.
                    if (status.equalsIgnoreCase("S")) {
                        // The IMEI is stored under "deviceIMEI". onCreate reads a different key,
                        // "DeviceId".
                        mPreferences.edit().putString("deviceIMEI", deviceIMEI).commit();
                        Intent intent = new Intent(RegistrationPage.this, MainActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so Back from MainActivity does not return to
                        // registration.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A malformed response shows the parse error text in a toast instead of the
                    // server's message.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();

                }
                // Reached on every success callback, including after a JSONException and after
                // finish has been called.
                pDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error.getMessage can be null, and the toast then shows no server text.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });

        // Requests from this screen are queued under the "tag_json_obj" tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "tag_json_obj");

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed, not only hidden, so its window goes with the screen.
        if (pDialog != null)
            pDialog.dismiss();
    }
}
