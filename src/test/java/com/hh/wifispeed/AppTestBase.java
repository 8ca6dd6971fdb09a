package com.hh.wifispeed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.sdk.dp.DPSdk;
import com.hh.wifispeed.adUtils.bus.EventBus2;
import com.hh.wifispeed.net.ApiClient;
import com.hh.wifispeed.net.BackupApiClient;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stub server (started here when it is not up), and
 * clears the app's static state after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final int PORT = 8765;

    @BeforeClass
    public static void startStubServer() throws Exception {
        synchronized (AppTestBase.class) {
            if (portOpen()) {
                return;
            }
            String java = System.getProperty("java.home") + "/bin/java";
            Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(PORT))
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (!portOpen()) {
                assertTrue("stub server did not start", System.currentTimeMillis() < end && server.isAlive());
                Thread.sleep(100);
            }
        }
    }

    static boolean portOpen() {
        try (Socket socket = new Socket("localhost", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @After
    public void clearStaticState() throws Exception {
        // A test's image tasks end within it, so their results do not reach the next test.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil("background tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        MyApplication.instance = null;
        MyApplication.userInfo = null;
        MyApplication.userId = null;
        MyApplication.accessToken = null;
        MyApplication.wxApi = null;
        MyApplication.inBackground = false;
        ApiClient.getInstance().reset();
        BackupApiClient.getInstance().reset();
        WXAPIFactory.setPaid(false);
        PayTask.setPaid(false);
        DPSdk.initSuccess = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field subscribers = EventBus2.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus2.getDefault())).clear();
        // A click's re-enabling, queued on the main loop, is dropped with the loop at the test's end.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** Runs the main loop until the condition holds, letting replies from the server arrive. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what + " (latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")",
                    System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app asked for last (from an activity or the application). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent intent = from == null ? shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app as the launcher does, from the manifest's launcher entry. */
    public static Activity launchApp() {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", launch);
        try {
            return (Activity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher through consent to the main screen, as a new visitor. */
    public static MainActivity openMain() {
        Activity splash = launchApp();
        click(latestDialog().findViewById(android.R.id.content), com.hh.wifispeed.huihua.R.id.bt_sure);
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return startNext(splash);
    }

    /** Waits until the app asks for an activity (from any thread or context), then starts it. */
    public static <T extends Activity> T startWhenAsked(String what) {
        waitUntil(what, () -> shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).peekNextStartedActivity() != null);
        return startNext(null);
    }

    /**
     * A visitor buys the first package as the app offers it: the membership screen, WeChat login,
     * an order paid through the WeChat stand-in, which this test's own call sets to pay.
     */
    public static MainActivity becomeMember() {
        MainActivity main = openMain();
        click(main.homeFragment.rv_resource, com.hh.wifispeed.huihua.R.id.img_vip);
        com.hh.wifispeed.activity.PreVipActivity vip = startNext(main);
        waitUntil("packages", () -> vip.packages.size() > 0);
        click(vip.getWindow().getDecorView(), com.hh.wifispeed.huihua.R.id.tv_commit);
        Activity login = startNext(vip);
        // Paid before the sign-in answer: starting it may already run the login and the order.
        WXAPIFactory.setPaid(true);
        click(login.getWindow().getDecorView(), com.hh.wifispeed.huihua.R.id.tv_login);
        startWhenAsked("the WeChat sign-in answer");
        startWhenAsked("the WeChat pay answer");
        waitUntil("membership", () -> vip.isFinishing());
        return main;
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    public static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view.performClick());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text on screen, in layout order, for checks and for the start command's printout. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
