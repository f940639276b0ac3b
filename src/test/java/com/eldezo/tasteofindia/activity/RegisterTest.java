/*
 * Checks the registration screen: a valid form sends a register request, stores the device id and
 * opens the home screen, while each bad form shows only its first problem and opens nothing.
 * Values with "&", "+" and spaces are checked in the decoded request, so encoding mistakes would
 * show up there.
 */
package com.eldezo.tasteofindia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eldezo.tasteofindia.AppTest;
import com.eldezo.tasteofindia.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    private static String register(RegistrationPage page, String name, String email, String phone) {
        ((EditText) page.findViewById(R.id.name_et)).setText(name);
        ((EditText) page.findViewById(R.id.email_et)).setText(email);
        ((EditText) page.findViewById(R.id.phone_no_et)).setText(phone);
        page.findViewById(R.id.register_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationOpensHome() throws Exception {
        final RegistrationPage page = Robolectric.buildActivity(RegistrationPage.class).setup().get();
        // The ampersand and the plus sign would break a form-encoded request if sent unescaped;
        // the decoded name and contact number must match exactly.
        register(page, "Asha & Ravi", "asha@example.com", "+65 9123 4567");
        waitFor(() -> page.isFinishing());
        JSONObject sent = sent(page.encodedurl, "REGISTER");
        assertEquals("Asha & Ravi", sent.getString("name"));
        assertEquals("+65 9123 4567", sent.getString("contact_no"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored "deviceIMEI" is the same preference the coupon tests set by hand to appear
        // registered.
        assertEquals(deviceId, page.getSharedPreferences("CurrentUser", 0).getString("deviceIMEI", null));
    }

    @Test
    public void registrationReportsTheFirstProblemOnly() {
        RegistrationPage page = Robolectric.buildActivity(RegistrationPage.class).setup().get();
        // Checks run name, email present, email valid, contact, so the bad email "bad" is not
        // reported while the name is empty.
        assertEquals("Please Enter Name", register(page, "", "bad", ""));
        assertEquals("Please Enter Email ID", register(page, "Asha", "", ""));
        assertEquals("Please Enter Valid Email", register(page, "Asha", "asha@example", ""));
        assertEquals("Please Enter Contact Number", register(page, "Asha", "asha@example.com", ""));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
