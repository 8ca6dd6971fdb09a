/*
 * Drives the drawing flow under Robolectric. A member is refused with an empty prompt, then fills
 * the prompt, style and size and submits. The test waits while the result screen polls the stub
 * server, declines to leave the screen, downloads the image, and reopens a home resource to redraw
 * it. Other tests check that a non-member is sent to the membership screen at each gate, and how
 * descriptions are quoted and cut. They also check how a prefill maps style and size, and how
 * downloads name their files. The main looper's clock is advanced by hand so delayed posts run.
 */
package com.hh.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.hh.wifispeed.activity.CreateDrawActivity;
import com.hh.wifispeed.activity.PhotoResultActivity;
import com.hh.wifispeed.activity.PreVipActivity;
import com.hh.wifispeed.bean.TextToImage;
import com.hh.wifispeed.dialog.DownloadProgressDialog;
import com.hh.wifispeed.huihua.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CreateDrawTest extends AppTestBase {

    /** Lets the app's own 5 s poll delay pass on the main loop's clock while the server works. */
    static boolean afterSeconds(boolean condition) {
        // The condition is evaluated as an argument before the idle, so each call returns the
        // state from before this second passed. Called repeatedly from waitUntil, it moves the
        // clock one second per check until the delayed poll fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return condition;
    }

    @Test
    public void memberGeneratesViewsAndDownloadsAnImage() {
        // Membership is needed so that commit leads to generation; the non-member test shows the
        // other branch.
        MainActivity main = becomeMember();
        // Storage permissions are granted up front because the download below writes into external
        // storage.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.clickCreate(null);
        CreateDrawActivity draw = startNext(main);
        View screen = draw.getWindow().getDecorView();
        // An empty description is rejected with a toast, and no screen is started.
        click(screen, R.id.tv_commit);
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());

        // The first suggested text fills the prompt, and the phrase appended here must follow it
        // in the description checked below.
        draw.rv_text.findViewHolderForAdapterPosition(0).itemView.performClick();
        draw.et_content.append("星空下的灯塔");
        // The style is picked by tapping the item's image view rather than the row itself. The
        // adapter then reports selection 3, which reaches the result screen as the style name
        // asserted there.
        draw.rv_style.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView2).performClick();
        // Size position 2 must arrive on the result screen as the resolution 1536*1024.
        draw.rv_size.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(3, draw.styleAdapter.getSelected());
        click(screen, R.id.tv_commit);

        PhotoResultActivity result = startNext(draw);
        assertEquals("卡通画", result.style);
        assertEquals("1536*1024", result.resolution);
        // This first confirms that a delayed poll is queued on the result handler, before any
        // clock is advanced.
        waitUntil("a poll to be planned", () -> result.handler.hasMessagesOrCallbacks());
        // Each check advances one second, so the app's 5-second poll delay passes within a few
        // rounds. The wait ends when the result layout turns visible.
        waitUntil("the generated image", () -> afterSeconds(result.rl_result.getVisibility() == View.VISIBLE));
        // Once the image shows, no further poll may stay queued on the handler.
        assertFalse("polling stops", result.handler.hasMessagesOrCallbacks());
        String desc = "一只在月光下看书的猫，星空下的灯塔";
        // The 17-character description is cut to its first 11 characters, which end in the
        // full-width comma. An ellipsis is then added and the text is wrapped in curly quotes.
        assertEquals("“" + desc.substring(0, 11) + "...”", result.tv_resultDesc.getText().toString());

        // Back on an unsaved result asks for confirmation, and cancelling keeps the screen open.
        result.onBackPressed();
        assertEquals("放弃保存？", text(latestDialog().getWindow().getDecorView(), R.id.tv_title));
        click(latestDialog().getWindow().getDecorView(), R.id.tv_cancel);
        assertFalse(result.isFinishing());

        click(result.getWindow().getDecorView(), R.id.ll_download);
        waitUntil("the download", () -> "下载成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file takes the URL's last path segment as its name and sits under DCIM/Camera
        // in external storage; a non-empty length proves bytes were written.
        String name = result.imageUrl.substring(result.imageUrl.lastIndexOf('/') + 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name).length() > 0);
        // After the download, back finishes the screen without the confirmation dialog.
        result.onBackPressed();
        assertTrue(result.isFinishing());

        // Scrolling 500 pixels brings adapter position 2 into view. That position corresponds to
        // resourceInfos index 1, which the assertions below read.
        main.homeFragment.rv_resource.scrollBy(0, 500);
        main.homeFragment.rv_resource.findViewHolderForAdapterPosition(2).itemView.performClick();
        PhotoResultActivity viewer = startNext(main);
        // A member viewing an existing image sees the add control, which reopens the drawing
        // screen prefilled from that item.
        assertEquals(View.VISIBLE, viewer.ll_add.getVisibility());
        click(viewer.getWindow().getDecorView(), R.id.ll_add);
        CreateDrawActivity again = startNext(viewer);
        TextToImage made = main.homeFragment.resourceInfos.get(1).getTxtToImage();
        assertEquals(made.text, again.et_content.getText().toString());
        // Style and resolution are stored as numeric strings that equal the two adapters' selected
        // indexes.
        assertEquals(Integer.parseInt(made.style), again.styleAdapter.getSelected());
        assertEquals(Integer.parseInt(made.resolution), again.sizeAdapter.getSelected());
    }

    @Test
    public void nonMemberIsSentToMembershipAtEachGate() {
        MainActivity main = openMain();
        main.clickCreate(null);
        CreateDrawActivity draw = startNext(main);
        draw.et_content.setText("灯塔");
        click(draw.getWindow().getDecorView(), R.id.tv_commit);
        // Without membership, committing a filled description starts the membership screen instead
        // of generation.
        assertEquals(PreVipActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());

        main.homeFragment.rv_resource.scrollBy(0, 500);
        main.homeFragment.rv_resource.findViewHolderForAdapterPosition(2).itemView.performClick();
        PhotoResultActivity viewer = startNext(main);
        // A non-member viewing a resource sees the lock overlay.
        assertEquals(View.VISIBLE, viewer.ll_lock.getVisibility());
        // Each of the three gate controls must start the membership screen. getNextStartedActivity
        // consumes each intent, so every iteration checks a fresh one.
        for (int gate : new int[]{R.id.ll_add, R.id.ll_download, R.id.ll_lock}) {
            click(viewer.getWindow().getDecorView(), gate);
            assertEquals(PreVipActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void descriptionIsQuotedAndCutAfterElevenCharacters() {
        MainActivity main = openMain();
        main.homeFragment.rv_resource.scrollBy(0, 500);
        main.homeFragment.rv_resource.findViewHolderForAdapterPosition(2).itemView.performClick();
        PhotoResultActivity viewer = startNext(main);
        // Eleven characters are kept whole and a twelfth triggers the cut and ellipsis. Empty
        // input returns an empty string with no quotes.
        assertEquals("“abcdefghijk”", viewer.formatDescription("abcdefghijk"));
        assertEquals("“abcdefghijk...”", viewer.formatDescription("abcdefghijkl"));
        assertEquals("", viewer.formatDescription(""));
    }

    @Test
    public void prefillTakesStyleAndSizeAndFallsBackForAnUnknownSize() {
        TextToImage item = new TextToImage();
        item.text = "海边";
        // Style 9 is kept as given, while size 5 is not a known size and falls back to index 0.
        item.style = "9";
        item.resolution = "5";
        MainActivity main = openMain();
        CreateDrawActivity.startWithImage(main, item);
        CreateDrawActivity draw = startNext(main);
        assertEquals("海边", draw.et_content.getText().toString());
        assertEquals(9, draw.styleAdapter.getSelected());
        assertEquals(0, draw.sizeAdapter.getSelected());
    }

    @Test
    public void downloadNamesTheFileAfterTheUrl() {
        MainActivity main = openMain();
        List<String> saved = new ArrayList<>();
        DownloadProgressDialog.DownloadCallback callback = new DownloadProgressDialog.DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                saved.add(path);
            }

            @Override
            public void error(String message) {
                saved.add("error " + message);
            }
        };
        // The constructor starts the download itself. The URL's last segment, cover, becomes
        // cover.jpg under DCIM/Camera.
        new DownloadProgressDialog(main, "http://localhost:" + PORT + "/img/cover", callback);
        waitUntil("the download", () -> saved.size() == 1);
        assertTrue(saved.get(0).endsWith("/DCIM/Camera/cover.jpg"));
        // A bare local path is not fetched: the callback receives the same path at once, since no
        // wait precedes the assertion.
        new DownloadProgressDialog(main, "/sdcard/local.png", callback);
        assertEquals("/sdcard/local.png", saved.get(1));
    }
}
