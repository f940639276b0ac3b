/*
 * Starts the app's launcher activity under Robolectric and prints the visible texts and described
 * images of its screen, depth first. The launcher is found from the package manager, not named in
 * code, so it follows the manifest. The print walk skips any view that is not visible, together
 * with everything under it.
 */
package com.eldezo.tasteofindia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test (surefire leaves it out unless asked for by name):
 * starts the manifest's launcher activity as a device would, and prints what its screen shows.
 */
public class StartApp extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Restricting the launcher intent to this package leaves only the app's own launcher
        // activity to resolve.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Class.forName returns an untyped Class, so the cast to an Activity class is unchecked,
        // which the annotation on the method covers.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // visible() attaches the window, so views report their real visibility to print.
        Activity screen = Robolectric.buildActivity(type, launch).setup().visible().get();
        System.out.println("Started " + type.getSimpleName() + " (device id " + deviceId + "); it shows:");
        print(screen.getWindow().getDecorView(), screen);
    }

    private static void print(View view, Activity screen) {
        // GONE and INVISIBLE views both stop the walk, so hidden children are never printed even
        // if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id have View.NO_ID, which is negative, so only views with a resource id
        // get a "#name" label.
        String id = view.getId() > 0 ? " #" + screen.getResources().getResourceEntryName(view.getId()) : "";
        // Subclasses such as EditText and Button count as TextView and are printed here, with a
        // hint when one is set, without visiting their children.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + id + ": \"" + text.getText() + "\""
                    + (text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : ""));
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            // An ImageView without a content description prints nothing, since it is not a
            // ViewGroup either.
            System.out.println("  ImageView" + id + ": " + view.getContentDescription());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
