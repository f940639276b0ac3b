package com.eldezo.tasteofindia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eldezo.tasteofindia.activity.MainActivity;
import com.eldezo.tasteofindia.activity.RegistrationPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Test
    public void registrationOpensHome() throws Exception {
        final RegistrationPage page = Robolectric.buildActivity(RegistrationPage.class).setup().get();
        ((EditText) page.findViewById(R.id.name_et)).setText("Asha");
        ((EditText) page.findViewById(R.id.email_et)).setText("asha@example.com");
        ((EditText) page.findViewById(R.id.phone_no_et)).setText("+65 9123 4567");
        page.findViewById(R.id.register_btn).performClick();
        waitFor(() -> page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(deviceId, page.getSharedPreferences("CurrentUser", 0).getString("deviceIMEI", null));
    }
}
