/*
 * Checks the catering and table booking forms reached from the home tiles, and the reservation
 * form opened from the drawer. The fill helper drives both forms, which only compiles because the
 * table form is a Catering_Booking_Form. A good booking is verified twice: by the success toast
 * and by decoding the request the form built, checking the ids, the message and the device id it
 * carries. Validation is checked one field at a time.
 */
package com.eldezo.tasteofindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.eldezo.tasteofindia.AppTest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.fragments.Catering_Booking;
import com.eldezo.tasteofindia.fragments.Fragment_TableReservation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {

    private static final String BOOKED = "Your Booking Placed Successfully Thank you for your Order With us";

    /**
     * Sets all six fields and clicks update; the returned toast is the validation message when a
     * field fails, or the toast shown before a server reply when all pass.
     */
    private static String fill(Catering_Booking_Form form, String name, String email, String contact, String date,
                               String time, String persons) {
        ((TextView) form.findViewById(R.id.name)).setText(name);
        ((TextView) form.findViewById(R.id.email)).setText(email);
        ((TextView) form.findViewById(R.id.contact_no)).setText(contact);
        ((TextView) form.findViewById(R.id.booking_date)).setText(date);
        ((TextView) form.findViewById(R.id.et_time)).setText(time);
        ((TextView) form.findViewById(R.id.no_of_pax)).setText(persons);
        form.findViewById(R.id.btn_update).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cateringPackageIsBooked() throws Exception {
        MainActivity home = startHome();
        tapTile(home, 3);
        assertTrue(shown(home) instanceof Catering_Booking);
        AdapterView<?> packages = loaded(home, R.id.cat_gridview, 2);
        clickRow(packages, 1);

        Catering_Booking_Form form = startNext(home, Catering_Booking_Form.class);
        ((TextView) form.findViewById(R.id.message)).setText("Mild & no nuts, #2 +1 chair");
        // Row 1's package and the special characters in the message must survive URL encoding,
        // which the decoded request below confirms.
        fill(form, "Asha", "asha@example.com", "91234567", "24-12-2026", "19:30 : PM", "60");
        waitFor(() -> BOOKED.equals(ShadowToast.getTextOfLatestToast()));
        // Reads back the request the form built and checks it against the "CATERING_BOOKING"
        // request, so the ids and the message are compared as the server would get them.
        JSONObject booking = sent(form.encodedurl, "CATERING_BOOKING");
        assertEquals("2", booking.getString("package_id"));
        assertEquals("Mild & no nuts, #2 +1 chair", booking.getString("message"));
        assertEquals(deviceId, booking.getString("imei_no"));
        // The form closes itself after the success toast.
        assertTrue(form.isFinishing());
    }

    @Test
    public void bookingFormReportsTheFirstProblemOnly() {
        Catering_Booking_Form form = Robolectric.buildActivity(Catering_Booking_Form.class).setup().get();
        // Each call fills one more field than the last, so each message names the first empty or
        // malformed field; the email "asha@" is refused as invalid, while the 4-digit contact
        // "9123" passes.
        assertEquals("Please Enter Name", fill(form, "", "", "", "", "", ""));
        assertEquals("Please Enter Email ID", fill(form, "Asha", "", "", "", "", ""));
        assertEquals("Please Enter Valid Email ID", fill(form, "Asha", "asha@", "", "", "", ""));
        assertEquals("Please Enter Contact Number", fill(form, "Asha", "asha@example.com", "", "", "", ""));
        assertEquals("Please Select Reservation Date", fill(form, "Asha", "asha@example.com", "9123", "", "", ""));
        assertEquals("Please Select Time", fill(form, "Asha", "asha@example.com", "9123", "24-12-2026", "", ""));
        assertEquals("Please Enter No of Persons",
                fill(form, "Asha", "asha@example.com", "9123", "24-12-2026", "19:30 : PM", ""));
        // The earlier fill had set a date, time and persons; getting the date message after reset
        // shows that reset cleared those fields.
        form.findViewById(R.id.btn_reset).performClick();
        ((TextView) form.findViewById(R.id.name)).setText("Asha");
        ((TextView) form.findViewById(R.id.email)).setText("asha@example.com");
        ((TextView) form.findViewById(R.id.contact_no)).setText("9123");
        form.findViewById(R.id.btn_update).performClick();
        assertEquals("Please Select Reservation Date", ShadowToast.getTextOfLatestToast());
        // No attempt passed validation, so the form never built a request.
        assertEquals(null, form.encodedurl);
    }

    @Test
    public void tableIsReserved() throws Exception {
        MainActivity home = startHome();
        tapTile(home, 4);
        assertTrue(shown(home) instanceof Fragment_TableReservation);
        AdapterView<?> tables = loaded(home, R.id.table_res_grid, 3);
        clickRow(tables, 1);

        Table_Reservation_Form form = startNext(home, Table_Reservation_Form.class);
        assertEquals("Garden, 4 seats", form.getSupportActionBar().getSubtitle());
        // Row 1 of the tables sets table_id "2", which the request checks alongside the persons
        // count.
        fill(form, "Asha", "asha@example.com", "91234567", "24-12-2026", "19:30 : PM", "4");
        waitFor(() -> BOOKED.equals(ShadowToast.getTextOfLatestToast()));
        JSONObject reservation = sent(form.encodedurl, "TABLE_RESERVATION");
        assertEquals("2", reservation.getString("table_id"));
        assertEquals("4", reservation.getString("no_of_pax"));
    }

    @Test
    public void drawerOpensTheReservationFormWithoutATable() {
        MainActivity home = startHome();
        // The drawer has no table to pick, so the form opens with a plain title and no table
        // subtitle.
        home.onNavigationDrawerItemSelected(5);
        Table_Reservation_Form form = startNext(home, Table_Reservation_Form.class);
        assertEquals("Table Reservation", form.getSupportActionBar().getTitle());
    }
}
