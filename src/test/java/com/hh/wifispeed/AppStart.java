/*
 * Walks the app from its launcher activity to the main screen, printing each screen's visible
 * texts and agreeing to the consent dialog when it has not been agreed before, then prints the
 * user's name and visitor flag.
 */
package com.hh.wifispeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.LocalStorage;

import org.junit.Test;

/**
 * The README's start command (not part of the test run): the app from its launcher, against the
 * stub server, printing what each screen shows.
 */
public class AppStart extends AppTestBase {

    static void show(String screen, View root) {
        System.out.println("== " + screen + ": " + String.join(" | ", texts(root)).replace("\n", " "));
    }

    @Test
    public void start() {
        Activity splash = launchApp();
        show(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        // The dialog is looked for only while the stored agreement flag is false.
        if (!LocalStorage.hasAgreedPolicy(splash)) {
            Dialog consent = latestDialog();
            show("consent dialog", consent.getWindow().getDecorView());
            System.out.println("-> 同意");
            consent.findViewById(R.id.bt_sure).performClick();
        }
        // The splash screen asks for the main screen on its own; the wait runs the main loop so
        // server replies can arrive.
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = startNext(splash);
        show(main.getClass().getSimpleName(), main.getWindow().getDecorView());
        System.out.println("== user: " + MyApplication.getUserInfo().getNikeName() + ", visitor " + MyApplication.getUserInfo().isVisitor());
    }
}
