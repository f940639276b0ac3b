/*
 * Collects a catering booking: name, email, contact number, date, time, party size and message,
 * plus the id passed in as the "id_key" extra and the device id. On update the fields are trimmed
 * and checked in a fixed order. putJsonObjectReq then packs them into JSON and builds the command
 * URL, and getJsonObjectResponse must come after it because it POSTs to encodedurl; the screen
 * closes at once. Dates come from a DatePickerDialog set to today and times from a 12-hour
 * TimePickerDialog built on each click, while reset empties every field.
 */
package com.eldezo.tasteofindia.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.application.App_URL;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the date and update buttons; the time button gets its own
 * listener in onCreate.
 */
public class Catering_Booking_Form extends ActionBarActivity implements View.OnClickListener{
    EditText no_of_pax,email,contact_no,message,name;
    Button btn_reset,update,date_picker,time_picker;
    private Toolbar mToolbar;
    private DatePickerDialog datePickerDialog;
    SimpleDateFormat dateFormat;
    SimpleTimeZone timeFormat;
    TimePickerDialog timePickerDialog;
    ProgressDialog pDialog;
    /**
     * Trimmed snapshots of the form, taken on update and read by putJsonObjectReq.
     */
    String noOFPaxBox,nameBox,emailBox,contactNoBox,bookingDateBox,timeBox,messageBox,deviceIMEI,cat_book_id;
    TelephonyManager telephonyManager;
    JSONObject jsonObject;
    /**
     * bookingURL first holds the JSON text, then the full request URL; encodedurl is the address
     * the POST is sent to.
     */
    String bookingURL,encodedurl;
    /**
     * Characters Uri.encode leaves as they are in the whole URL; the data value is already fully
     * percent-encoded by then, so its own '&', '#', '+' and '%' reach the server as they were typed.
     */
    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    App_URL url = new App_URL();
    String path = url.mathappUrl();
    /** The command that sends the form and the key of the booked thing's id in its data. */
    String command = "CATERING_BOOKING", idKey = "package_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catering__booking__form);
        // One dialog serves the whole screen; it is shown while the booking request runs and
        // dismissed in onDestroy.
        pDialog=new ProgressDialog(Catering_Booking_Form.this);
        mToolbar = (Toolbar) findViewById(R.id.catring_table);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Catering Booking");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Locale.US keeps the day, month and year digits ASCII whatever the device language.
        dateFormat=new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Null if the extra is absent, in which case putJsonObjectReq drops the key, because
        // JSONObject.put with a null value removes it.
        cat_book_id=getIntent().getStringExtra("id_key");

        date_picker=(Button)findViewById(R.id.booking_date);
        time_picker=(Button)findViewById(R.id.et_time);
        btn_reset=(Button)findViewById(R.id.btn_reset);
        update=(Button)findViewById(R.id.btn_update);
        no_of_pax=(EditText)findViewById(R.id.no_of_pax);
        name=(EditText)findViewById(R.id.name);
        name.requestFocus();
        email=(EditText)findViewById(R.id.email);
        contact_no =(EditText)findViewById(R.id.contact_no);
        message=(EditText)findViewById(R.id.message);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceIMEI=telephonyManager.getDeviceId();

        date_picker.setOnClickListener(this);

        update.setOnClickListener(this);

        setDatePicker();
        setTimePicker();
        // Opens a fresh dialog set to the current time on every click, so it always starts at now
        // rather than at the last pick.
        time_picker.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Catering_Booking_Form.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The hour stays in the 0-23 range and neither part is padded: 9:05 in the
                        // evening shows as "21:5 : PM", and 9:30 in the morning as "9:30 : AM".
                        String timeSet = "";
                        if (selectedHour < 12)
                            timeSet = "AM";
                        else
                            timeSet = "PM";

                        time_picker.setText(selectedHour + ":" + selectedMinute + " : " + timeSet);




                    }
                }, hour, minute, false);//No 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });


        // Empties the date and time buttons, so their placeholder hints show and the checks ask
        // for both again.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                no_of_pax.setText("");
                name.setText("");
                email.setText("");
                contact_no.setText("");
                message.setText("");
                date_picker.setText("");
                time_picker.setText("");
            }
        });
    }
    private void setTimePicker() {
        Calendar newCalendar = Calendar.getInstance();
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar newTime = Calendar.getInstance();
                newTime.set(hourOfDay,minute);
            }

        }, newCalendar.get(Calendar.HOUR), newCalendar.get(Calendar.MINUTE), false);
    }

    /**
     * Must run before getJsonObjectResponse, which posts to the encodedurl set here. A
     * JSONException stops the puts early, but the URL is still built from what was added.
     */
    private void putJsonObjectReq() {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("imei_no", deviceIMEI);
            jsonObject.put(idKey, cat_book_id);
            jsonObject.put("no_of_pax", noOFPaxBox);
            jsonObject.put("name", nameBox);
            jsonObject.put("email", emailBox);
            jsonObject.put("contact_no", contactNoBox);
            jsonObject.put("booking_date", bookingDateBox);
            jsonObject.put("booking_time", timeBox);
            jsonObject.put("message", messageBox);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        bookingURL = jsonObject.toString();

        // The JSON is percent-encoded as one query value, so a name such as "A&B" arrives as A%26B
        // and cannot split the query.
        bookingURL = path + "cmd=" + command + "&data=" + Uri.encode(bookingURL);
        // Because '%' is among the allowed characters, this second pass keeps the encoded data
        // value as it is and leaves the URL's ':', '/', '?', '=' and '&' intact.
        encodedurl = Uri.encode(bookingURL, ALLOWED_URI_CHARS);


        System.out.println(bookingURL);
    }
    private void setDatePicker() {
        // The dialog starts on today's date. monthOfYear is zero-based like Calendar's month, so
        // it passes straight to set, and the button then shows dd-MM-yyyy.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog= new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                date_picker.setText(dateFormat.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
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
    @Override
    public void onClick(View v) {
        if( v == date_picker){

            datePickerDialog.show();


        }

        else if( v == time_picker){

            timePickerDialog.show();
        }


        else if(v==update)
        {
            // Text is trimmed, so a field holding only spaces counts as empty.
            noOFPaxBox=no_of_pax.getText().toString().trim();
            nameBox=name.getText().toString().trim();
            emailBox=email.getText().toString().trim();
            contactNoBox=contact_no.getText().toString().trim();
            bookingDateBox=date_picker.getText().toString().trim();
            messageBox=message.getText().toString().trim();
            timeBox=time_picker.getText().toString().trim();
            // Checks run in order: name, email, contact number, date, time, number of persons.
            // Only the first failure is shown as a toast.
            if(nameBox.isEmpty())
            {
                Toast.makeText(getApplicationContext(),"Please Enter Name",Toast.LENGTH_SHORT).show();
            }
            else if(!emailBox.isEmpty()&&isEmailValid(emailBox)) {
                if (contactNoBox.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
                } else if (bookingDateBox.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Select Reservation Date", Toast.LENGTH_SHORT).show();
                } else if (timeBox.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Select Time", Toast.LENGTH_SHORT).show();
                } else if (noOFPaxBox.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter No of Persons", Toast.LENGTH_SHORT).show();
                } else {
                    // On success the request is queued and the screen closes straight away. The
                    // response toasts use the application context, so they still show, and the
                    // progress dialog is dismissed in onDestroy.
                    putJsonObjectReq();
                    getJsonObjectResponse();
                    finish();
                }
            }
            else {
                // Reached for an empty or a badly formed email; the two are told apart here so the
                // toast says which.
                if(emailBox.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Email ID", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Email ID", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * POSTs with all data in the URL query and no body; any successful response counts as a placed
     * booking, since its body is not read.
     */
    private void getJsonObjectResponse() {

        // Not cancellable, so Back cannot close it while the request runs.
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest strRequest = new StringRequest(Request.Method.POST, encodedurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pDialog.isShowing())
                            pDialog.hide();

                        Toast.makeText(getApplicationContext(),"Your Booking Placed Successfully Thank you for your Order With us",Toast.LENGTH_SHORT).show();
                        finish();
                        pDialog.hide();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the Volley error is printed and a toast is shown; the request is not
                // sent again.
                System.out.println("Error" + error.toString());
                if (pDialog.isShowing())
                    pDialog.hide();
               Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        });


        AppController.getInstance().addToRequestQueue(strRequest,"Message");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed, not only hidden, so its window goes with the screen.
        pDialog.dismiss();
    }
}
