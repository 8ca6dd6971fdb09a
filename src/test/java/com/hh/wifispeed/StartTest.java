/*
 * Checks the first-run consent dialog on the splash screen. Accepting it records consent, finishes
 * the splash and opens MainActivity on the home tab with a visitor authorization stored. Declining
 * finishes the splash without recording consent.
 */
package com.hh.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.hh.wifispeed.activity.HomeSplashActivity;
import com.hh.wifispeed.fragment.HomeFragment;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.LocalStorage;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunAcceptShowsHomeWithVisitor() {
        Activity splash = launchApp();
        assertTrue(splash instanceof HomeSplashActivity);
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());

        // The dialog's buttons sit inside its content view, so the click helper searches from
        // there.
        click(consent.findViewById(android.R.id.content), R.id.bt_sure);
        assertTrue(LocalStorage.hasAgreedPolicy(splash));
        waitUntil("main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = startNext(splash);

        assertTrue(splash.isFinishing());
        assertTrue(main.imageViews.get(0).isSelected());
        assertTrue(main.currentFragment instanceof HomeFragment);
        // Accepting must lead to a stored authorization for a visitor user, and that user must be
        // the current one.
        assertNotNull(LocalStorage.loadAuthorization(main));
        assertTrue(MyApplication.getUserInfo().isVisitor());
        assertEquals(MyApplication.getCurrentUserId(), MyApplication.getUserInfo().getUserId());
    }

    @Test
    public void firstRunDeclineFinishes() {
        Activity splash = launchApp();
        // Declining finishes the splash at once, so no next activity is started.
        click(latestDialog().findViewById(android.R.id.content), R.id.bt_cancel);
        assertTrue(splash.isFinishing());
        assertFalse(LocalStorage.hasAgreedPolicy(splash));
    }
}
