/*
 * Covers the rating dialog that backing out of the menu shows. The OK button reads "Feedback" at 3
 * stars or fewer and "Rate" at 4 or more, and with zero stars it only shows a toast. A high rating
 * opens a store link and sets KEY_IS_RATE, after which back finishes at once. A rating at the
 * threshold starts a mailto intent and leaves the flag false, so back asks again, and cancel
 * finishes. Robolectric's shadows capture started activities, toasts and dialogs, and the last
 * test changes installed packages and intent resolution to pick between the web and market links.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.RatingBar;

import com.welrador.tasktodo.todo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.rate.common.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest extends AppTestCase {

    /** Backs out of the menu and returns the rate dialog that shows. */
    static Dialog backOut(MainActivity activity) {
        // The activity must already be settled on the menu, and KEY_IS_RATE must be false, or no
        // dialog shows and the assertion below fails.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String okText(Dialog dialog) {
        return ((Button) dialog.findViewById(R.id.btn_ok)).getText().toString();
    }

    @Test
    public void highRatingOpensStoreAndBackThenLeaves() {
        MainActivity activity = start();
        settle(activity);
        Dialog dialog = backOut(activity);
        assertEquals("Feedback", okText(dialog));

        // zero stars: only the toast, the dialog stays
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please rate us 5 stars", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        RatingBar stars = dialog.findViewById(R.id.ratingBar);
        // At 4 stars the label switches to "Rate", so the threshold lies between 3 and 4.
        stars.setRating(4);
        assertEquals("Rate", okText(dialog));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With no store package installed, the link uses the market scheme built from the package
        // name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(PrefsManager.Companion.getInstance(activity).getBoolean(MainActivity.KEY_IS_RATE, false));
        assertFalse(activity.isFinishing());

        // rated: back leaves at once, no dialog
        activity.onBackPressed();
        // Back creates no new dialog, so the latest dialog is still the one from before.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingAtThresholdSendsFeedbackAndCancelFinishes() {
        MainActivity activity = start();
        settle(activity);
        Dialog dialog = backOut(activity);
        RatingBar stars = dialog.findViewById(R.id.ratingBar);
        // The rating rises to 5 first and then drops to 3, so this checks that the label switches
        // back to "Feedback" and does not stay on "Rate".
        stars.setRating(5);
        stars.setRating(3);
        assertEquals("Feedback", okText(dialog));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Task Todo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(dialog.isShowing());
        // Feedback does not count as rating, so the flag stays false and the next back shows the
        // dialog again.
        assertFalse(PrefsManager.Companion.getInstance(activity).getBoolean(MainActivity.KEY_IS_RATE, false));
        assertFalse(activity.isFinishing());

        // not rated: back asks again; cancel closes it and leaves the app
        Dialog again = backOut(activity);
        // Each back builds a new dialog instead of reshowing the old one.
        assertNotSame(dialog, again);
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * This backs out, rates 5 and confirms. It only works while KEY_IS_RATE is false, because
     * backOut asserts that the dialog shows.
     */
    static Intent rateFive(MainActivity activity) {
        Dialog dialog = backOut(activity);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        dialog.findViewById(R.id.btn_ok).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withPlayStoreTheWebLinkComesFirstAndFallsBack() {
        MainActivity activity = start();
        settle(activity);
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        // Installing a package with this name is enough for the activity to build the https store
        // link instead of the market one.
        shadowOf(activity.getPackageManager()).installPackage(vending);
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        assertEquals(web, rateFive(activity).getDataString());

        // no activity takes the web link: the market link is started instead
        PrefsManager.Companion.getInstance(activity).putBoolean(MainActivity.KEY_IS_RATE, false);
        // From here on, the shadow application checks that a started intent resolves. The web link
        // has no resolve info, so it fails, and only the market intent registered below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String market = "market://details?id=" + activity.getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
        assertEquals(market, rateFive(activity).getDataString());
        // Rating through the fallback link still leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
