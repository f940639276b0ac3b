/*
 * Robolectric tests of the home host running against the stub server. They cover the home grid and
 * drawer, the sections their taps open, the runtime CALL_PHONE request, the contact and home
 * delivery screens, and the dialog shown for a notification's extras. One test checks that
 * sections left before their reply arrives leave the home grid in place. In the cases exercised,
 * drawer row n opens the same section as grid tile n − 1 (About is 1 and 0, call 10 and 9, map 11
 * and 10).
 */
package com.eldezo.tasteofindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.GravityCompat;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.activity.MainActivity;
import com.eldezo.tasteofindia.fragments.Contactus;
import com.eldezo.tasteofindia.fragments.Fragment_AboutUs;
import com.eldezo.tasteofindia.fragments.Fragment_Home;
import com.eldezo.tasteofindia.fragments.Home_Delivery;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTilesDrawerAndCachesSettings() throws Exception {
        final MainActivity home = startHome();
        assertTrue(shown(home) instanceof Fragment_Home);
        assertEquals(13, ((GridView) home.findViewById(R.id.homegrid)).getCount());
        // Settings arrive asynchronously; waiting on call_us shows they have been cached before
        // the other keys are read.
        waitFor(() -> !home.getSharedPreferences("url", 0).getString("call_us", "").isEmpty());
        assertEquals("contact@restaurant.example", home.getSharedPreferences("url", 0).getString("email_us", ""));
        // Drawer row 11 opens a screen whose "map" argument is built from the cached address,
        // which is why the wait above comes first.
        home.onNavigationDrawerItemSelected(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home).getArguments().getString("map").contains("Curry Lane"));

        // The drawer is a framework Fragment, so it is found through getFragmentManager rather
        // than the support manager.
        ListView drawer = (ListView) home.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        assertEquals(14, drawer.getCount());
        DrawerLayout layout = (DrawerLayout) home.findViewById(R.id.drawer);
        layout.openDrawer(GravityCompat.START, false);
        // Back with the drawer open must close the drawer and keep the activity, as the two
        // assertions below check.
        home.onBackPressed();
        for (int frame = 0; frame < 60; frame++) {  // the closing slide, which drawing drives
            // Each pass moves the clock one 16 ms frame and calls computeScroll, which steps the
            // slide because nothing is drawn; 60 passes give about a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof Fragment_AboutUs);
        waitFor(() -> ((TextView) home.findViewById(R.id.description1)).getText().length() > 0);
    }

    @Test
    public void tilesOpenAboutFindCallAndEmail() throws Exception {
        final MainActivity home = startHome();
        // tapTile pops the back stack first, so each tap starts from the home grid.
        tapTile(home, 0);
        assertTrue(shown(home) instanceof Fragment_AboutUs);
        waitFor(() -> ((TextView) home.findViewById(R.id.description1)).getText().toString().contains("tandoor"));

        tapTile(home, 10);
        WebView map = (WebView) home.findViewById(R.id.find_us_map);
        // The map is loaded as HTML with a base URL rather than by address, so the embed code is
        // read from the recorded data.
        assertTrue(shadowOf(map).getLastLoadDataWithBaseURL().data.contains("maps/embed"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        tapTile(home, 9);
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity; taking it off the
        // queue here lets the next getNextStartedActivity return the call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting first and then reporting the result leads the host to place the call.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // Drawer row 10 asks again, with request code 1.
        home.onNavigationDrawerItemSelected(10);
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);

        tapTile(home, 11);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * Opens sections that fetch data and leaves each one before its reply. It then fails their
     * JSON requests and lets the real replies arrive, to check that none of them changes the
     * screen afterwards.
     */
    @Test
    public void sectionsLeftBeforeTheirReplyIgnoreIt() throws Exception {
        MainActivity home = startHome();
        FragmentManager fragments = home.getSupportFragmentManager();
        for (int section : new int[] {1, 2, 3, 4, 7, 8, 9, 0}) {  // each replaces the one before
            home.onNavigationDrawerItemSelected(section);
            fragments.executePendingTransactions();
        }
        ((GridView) home.findViewById(R.id.homegrid)).performItemClick(null, 4, 4);  // then Back
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        List<Request<?>> pending = new ArrayList<>();
        // The filter records each request and returns false, because ArrayList.add always returns
        // true, so the queue is only read.
        AppController.getInstance().getRequestQueue().cancelAll(request -> !pending.add(request));  // lists, cancels none
        for (Request<?> request : pending) {  // a failure reaches them first, then the reply
            if (request instanceof JsonObjectRequest) request.deliverError(new VolleyError());
        }
        // Gives the stub server's real replies time to arrive on Volley's threads; idling the main
        // looper then delivers them.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof Fragment_Home);
    }

    @Test
    public void contactUsShowsCachedSettings() throws Exception {
        final MainActivity home = startHome();
        // The contact screen reads the settings only when it is created, so the address must be
        // cached before the tap.
        waitFor(() -> !home.getSharedPreferences("url", 0).getString("find_us", "").isEmpty());
        tapTile(home, 12);
        assertTrue(shown(home) instanceof Contactus);
        assertEquals("Contact Us", ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getTitle());
        // The expected values are the ones the stub server sends as its settings.
        assertEquals("+65 5550 0100", ((TextView) home.findViewById(R.id.contact_phone)).getText().toString());
        assertEquals("contact@restaurant.example", ((TextView) home.findViewById(R.id.contact_email)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.contact_address)).getText().toString().contains("Curry Lane"));
    }

    @Test
    public void homeDeliveryShowsItsPage() throws Exception {
        MainActivity home = startHome();
        home.onNavigationDrawerItemSelected(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof Home_Delivery);
        assertEquals("Home Delivery", ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertTrue(shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl().contains("home_delivery"));
    }

    @Test
    public void notificationShowsDialog() throws Exception {
        // The NotifyTitle and NotifyMsg extras make the host show an alert on start; only the
        // alert's message is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("NotifyTitle", "Offer").putExtra("NotifyMsg", "Free naan tonight");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Free naan tonight", shadowOf(dialog).getMessage());
    }
}
