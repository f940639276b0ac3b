package com.eldezo.tasteofindia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldezo.tasteofindia.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The host's part for every test: the manifest's permissions granted, a fresh device id (so the
 * stub server's per-device state starts empty), and a wait that runs the main looper until the
 * stub server's answers have been delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected String deviceId;

    @Before
    public void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.INTERNET);
        deviceId = UUID.randomUUID().toString();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /** The home host, as RegistrationPage opens it. */
    protected static MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    protected static Fragment shown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Back to the home grid, then a tap on one of its tiles. */
    protected static void tapTile(MainActivity home, int position) {
        home.getSupportFragmentManager().popBackStackImmediate();
        ((GridView) home.findViewById(R.id.homegrid)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list or grid under id, once it holds count rows. */
    protected static AdapterView<?> loaded(Activity activity, int id, int count) throws Exception {
        final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        waitFor(() -> list.getCount() == count);
        return list;
    }

    /** A tap on a list's row, whose views the click handlers read. */
    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Starts the activity that from asked for last, which must be of the given type. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The data a screen sent with command, read back from the URL it asked for, as a server would. */
    protected static JSONObject sent(String encodedUrl, String command) throws Exception {
        Uri url = Uri.parse(encodedUrl);
        assertEquals(command, url.getQueryParameter("cmd"));
        return new JSONObject(url.getQueryParameter("data"));
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
