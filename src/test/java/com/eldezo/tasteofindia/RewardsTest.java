/*
 * Checks the gallery, loyalty card and coupon screens, each opened from its home tile. Claims on
 * loyalty stamps and coupons go through a popup with receipt and password fields. Input checks
 * answer with a toast during the click itself, while a good claim answers only after the server
 * replies, so those cases poll with waitFor. Row badges are read by asking each list's adapter for
 * a fresh row, which reflects the data reloaded after a claim.
 */
package com.eldezo.tasteofindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.eldezo.tasteofindia.activity.Coupon_Detail_view;
import com.eldezo.tasteofindia.activity.Gallery_Listing;
import com.eldezo.tasteofindia.activity.Loyalty_Detail_view;
import com.eldezo.tasteofindia.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RewardsTest extends AppTest {

    /** The popup shown last, which must hang on the screen's own window, as a device requires. */
    private static PopupWindow latestPopup() {
        // Robolectric records popups on the application's shadow, so this finds the newest popup
        // whichever screen opened it; a null window token fails the test here.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token);
        return popup;
    }

    /** Fills a claim popup and taps its claim button; answers the toast it shows. */
    private static String claim(PopupWindow popup, int receipt, int password, int button, String r, String p) {
        View view = popup.getContentView();
        ((TextView) view.findViewById(receipt)).setText(r);
        ((TextView) view.findViewById(password)).setText(p);
        // The click handler runs synchronously, so a toast from the receipt and password checks is
        // already recorded when the next line reads it.
        view.findViewById(button).performClick();
        // On a successful claim this toast may still be an older one, which is why callers wait
        // for "Claimed Successfully" instead of using this return value.
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean rowShows(AdapterView<?> list, int position, int badge) {
        // A null convertView makes the adapter inflate a new row from its current data, so a badge
        // changed by a reload shows up here without scrolling or relayout.
        return list.getAdapter().getView(position, null, list).findViewById(badge).getVisibility() == View.VISIBLE;
    }

    @Test
    public void galleryShowsAnAlbumsImages() throws Exception {
        MainActivity home = startHome();
        tapTile(home, 6);
        AdapterView<?> albums = loaded(home, R.id.albumgrid, 2);
        clickRow(albums, 0);
        Gallery_Listing gallery = startNext(home, Gallery_Listing.class);
        final SliderLayout slider = (SliderLayout) gallery.findViewById(R.id.slider);
        waitFor(() -> slider.getCurrentSlider() != null);
        // Each pass checks the current image's URL suffix and then steps to the next one without
        // animation; the fourth check expects "/hall.png" again.
        for (String image : new String[] {"/hall.png", "/bar.png", "/bar-counter.png", "/hall.png"}) {
            assertTrue(slider.getCurrentSlider().getUrl().endsWith(image));
            slider.moveNextPosition(false);
        }

        // The albums list on the home screen is still reachable after the first gallery opened, so
        // row 1 is clicked there to open a second gallery.
        clickRow(albums, 1);
        startNext(home, Gallery_Listing.class);
        // Row 1's album has no images, and the gallery answers with a dialog once its load
        // finishes, so the test waits for the dialog to appear.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog none = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No Records Found", shadowOf(none).getMessage());
    }

    /** The Chai Card (three stamps) from the Loyalty Card tile, once its stamps have loaded. */
    private static Loyalty_Detail_view openChaiCard() throws Exception {
        MainActivity home = startHome();
        tapTile(home, 7);
        AdapterView<?> programs = loaded(home, R.id.loyalty_list, 2);
        clickRow(programs, 1);
        Loyalty_Detail_view card = startNext(home, Loyalty_Detail_view.class);
        AdapterView<?> stamps = loaded(card, R.id.d_grid_view, 3);
        return card;
    }

    private static String claimStamp(AdapterView<?> stamps, int position, String receipt, String password) {
        // Each claim clicks the stamp again, which opens a new popup, so every attempt starts with
        // empty fields and a fresh toast.
        clickRow(stamps, position);
        return claim(latestPopup(), R.id.et_stamp_receipt, R.id.stamp_password, R.id.stamp_claim_button,
                receipt, password);
    }

    @Test
    public void loyaltyStampIsClaimed() throws Exception {
        Loyalty_Detail_view card = openChaiCard();
        AdapterView<?> stamps = (AdapterView<?>) card.findViewById(R.id.d_grid_view);
        assertTrue(rowShows(stamps, 0, R.id.img_un_used));

        // Checks run in order: receipt first, then password present, then password value. Each
        // failure leaves the popup showing and the stamp unused.
        assertEquals("Please Enter Receipt Number", claimStamp(stamps, 0, "", ""));
        assertTrue(latestPopup().isShowing());
        assertEquals("Please Enter Password", claimStamp(stamps, 0, "R-17", ""));
        assertEquals("Password Wrong", claimStamp(stamps, 0, "R-17", "0000"));
        // Only "8765" passes the password check; the result comes from the server later, so both
        // the toast and the stamp's used badge are polled together.
        claimStamp(stamps, 0, "R-17", "8765");
        waitFor(() -> "Claimed Successfully".equals(ShadowToast.getTextOfLatestToast())
                && rowShows(stamps, 0, R.id.img_used));
        // Claiming stamp 0 must not mark its neighbour, so row 1 still shows the unused badge.
        assertTrue(rowShows(stamps, 1, R.id.img_un_used));

        // The info button opens another popup with the card's expiry date and description as
        // loaded with the card.
        card.findViewById(R.id.card_info).performClick();
        View info = latestPopup().getContentView();
        assertEquals("2099-12-31", ((TextView) info.findViewById(R.id.valid_upto)).getText().toString());
        assertEquals("One stamp per chai", ((TextView) info.findViewById(R.id.pop_description)).getText().toString());

        // The share buttons only start intents: twitter starts an ACTION_VIEW intent and mail
        // wraps its intent in a chooser, both read back from the activity's shadow.
        card.findViewById(R.id.twitter).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(card).getNextStartedActivity().getAction());
        card.findViewById(R.id.mail).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(card).getNextStartedActivity().getAction());
    }

    @Test
    public void fullCardGetsTheServersMessage() throws Exception {
        AdapterView<?> stamps = (AdapterView<?>) openChaiCard().findViewById(R.id.d_grid_view);
        for (int n = 0; n < 3; n++) {
            // The lambda passed to waitFor may capture only effectively final locals, hence this
            // copy of the loop counter.
            final int stamp = n;
            claimStamp(stamps, stamp, "R-" + stamp, "8765");
            waitFor(() -> rowShows(stamps, stamp, R.id.img_used));
        }
        // After all three stamps are used, a fourth valid claim is refused by the server, whose
        // message arrives as the toast.
        claimStamp(stamps, 0, "R-4", "8765");
        waitFor(() -> "Your Loyalty Card Is Full".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The Coupons tile on a registered device, once its coupons have loaded. */
    private MainActivity openCoupons() throws Exception {
        // Puts deviceId into the "CurrentUser" preferences as a registered device would have it;
        // commit writes synchronously, so the value is in place before the home screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("CurrentUser", 0).edit()
                .putString("deviceIMEI", deviceId).commit();
        MainActivity home = startHome();
        tapTile(home, 8);
        AdapterView<?> coupons = loaded(home, R.id.coupon_list, 3);
        return home;
    }

    @Test
    public void couponIsClaimedOnce() throws Exception {
        MainActivity home = openCoupons();
        final ListView coupons = (ListView) home.findViewById(R.id.coupon_list);
        // Row 2 is the expired coupon and row 0 starts unclaimed, which the claim below then
        // changes.
        assertTrue(rowShows(coupons, 2, R.id.expired));
        assertTrue(!rowShows(coupons, 0, R.id.imageView5claim));
        clickRow(coupons, 0);

        Coupon_Detail_view detail = startNext(home, Coupon_Detail_view.class);
        // The title joins the coupon's name and its code with a slash.
        assertEquals("Lunch Deal/LUNCH10", detail.getSupportActionBar().getTitle());
        detail.findViewById(R.id.cliambutton).performClick();
        PopupWindow popup = latestPopup();
        int receipt = R.id.receptnumber_claim_1, password = R.id.password_claim_1, button = R.id.claim_button_1;
        assertEquals("Please Enter Receipt Number", claim(popup, receipt, password, button, "", "1234"));
        assertEquals("Please Enter Password", claim(popup, receipt, password, button, "R-9", ""));
        assertEquals("Password Wrong", claim(popup, receipt, password, button, "R-9", "9999"));
        claim(popup, receipt, password, button, "R-9", "1234");
        // A successful claim closes the detail screen once the server answers, so finishing is the
        // signal to wait for.
        waitFor(() -> detail.isFinishing());
        assertEquals("Claimed Successfully", ShadowToast.getTextOfLatestToast());

        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_refresh).isVisible());
        // The refresh item is visible while the coupon list is shown; triggering it reloads the
        // list, after which row 0 carries the claimed badge.
        menu.performIdentifierAction(R.id.action_refresh, 0);
        waitFor(() -> rowShows(coupons, 0, R.id.imageView5claim));
        clickRow(coupons, 0);
        // Once claimed, a click on the row gives this toast.
        assertEquals("Coupon Already Claimed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalizedCouponIsClaimedByItsId() throws Exception {
        MainActivity home = openCoupons();
        clickRow((ListView) home.findViewById(R.id.coupon_list), 1);
        final Coupon_Detail_view detail = startNext(home, Coupon_Detail_view.class);
        // Row 1 is the personalized coupon; its detail screen hides the description view, and its
        // claim uses its own password "5678".
        assertEquals(View.GONE, detail.findViewById(R.id.description).getVisibility());
        detail.findViewById(R.id.cliambutton).performClick();
        claim(latestPopup(), R.id.receptnumber_claim_1, R.id.password_claim_1, R.id.claim_button_1, "R-2", "5678");
        waitFor(() -> detail.isFinishing());
        assertEquals("Claimed Successfully", ShadowToast.getTextOfLatestToast());
    }
}
