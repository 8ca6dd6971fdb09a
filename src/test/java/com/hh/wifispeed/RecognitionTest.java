/*
 * Runs the recognition flow end to end. A shadowed camera returns a generated image, and
 * TakePhotoActivity turns it, or a gallery pick, into a ResultActivity shown after its ad prompt.
 * The tests then check the history that LocalStorage keeps. The helpers put the app past its
 * consent dialog, confirm result screens, build images and history records, and block on
 * ApiCallback replies, so each test can walk through the real screens in order. Further tests read
 * every reply shape of the image service through AmountUtils, check how the history groups records
 * by date, and check the page indicator for one to three results. PhotoCamera.scene and the
 * shadow's camera infos are static, so clearCamera resets both after every test.
 */
package com.hh.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.hh.wifispeed.activity.HistoryActivity;
import com.hh.wifispeed.activity.ResultActivity;
import com.hh.wifispeed.activity.TakePhotoActivity;
import com.hh.wifispeed.bean.RecognitionData;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.RequestHelper;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.AmountUtils;
import com.hh.wifispeed.utils.LocalStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

@Config(shadows = RecognitionTest.PhotoCamera.class)
public class RecognitionTest extends AppTestBase {

    /** Robolectric's camera, taking {@link #scene} as its JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Bytes handed to the jpeg callback of every takePicture call. It is null until a test
         * sets it and is reset after each test.
         */
        static byte[] scene;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, at once and with a null camera. The shutter and
            // raw callbacks never fire, so the activity sees the photo only through its JPEG path.
            jpeg.onPictureTaken(scene, null);
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // As a device's camera does, it refuses a focus mode that it lacks.
            if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
                // The throw comes before the base shadow stores anything, so a refused call leaves
                // the earlier parameters in place.
                throw new RuntimeException("setParameters failed");
            }
            // Only parameters whose focus mode is in the supported list reach the base shadow.
            super.setParameters(parameters);
        }
    }

    @After
    public void clearCamera() {
        // Removes every camera added with addCameraInfo, so the next test starts with none.
        ShadowCamera.clearCameraInfo();
        PhotoCamera.scene = null;
    }

    /**
     * Encodes a w by h image of one solid colour in the named ImageIO format. For example,
     * image(0x20A040, 300, 400, "jpg") gives a portrait JPEG 300 wide and 400 tall. TYPE_INT_RGB
     * has no alpha channel, which lets the JPEG writer accept it.
     */
    static byte[] image(int rgb, int w, int h, String format) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // One int per pixel, row by row; setRGB reads it with a scan width of w.
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * Leaves the app as a first-run user who agreed. It launches the splash, presses the consent
     * dialog's confirm button, waits until the splash has queued its next activity, and starts
     * that activity as MainActivity.
     */
    static MainActivity newVisitor() {
        Activity splash = launchApp();
        click(latestDialog().findViewById(android.R.id.content), R.id.bt_sure);
        waitUntil("main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return startNext(splash);
    }

    /** The result screen the activity opened, after its ad prompt is confirmed. */
    static ResultActivity confirmed(Activity from) {
        // startNext starts the activity that `from` launched last. The pager adapter only exists
        // once the ad prompt is confirmed through ll_sure, so waitUntil polls for it.
        ResultActivity result = startNext(from);
        click(latestDialog().findViewById(android.R.id.content), R.id.ll_sure);
        waitUntil("results", () -> result.pagerAdapter != null);
        return result;
    }

    /**
     * Text of the view with the given id on the i-th page of the result pager.
     */
    static String page(ResultActivity result, int i, int id) {
        return text(result.pagerAdapter.views.get(i), id);
    }

    /**
     * A history entry with `results` items named name0, name1 and so on. Each has an empty
     * description and a score of 0.5.
     */
    static RecognitionData record(String path, String time, int results) {
        RecognitionData record = new RecognitionData();
        record.path = path;
        record.time = time;
        for (int i = 0; i < results; i++) {
            record.list.add(new RecognitionData.Item("name" + i, "", 0.5));
        }
        return record;
    }

    @Test
    public void photoAndGalleryPickAreRecognizedCollectedAndListed() throws Exception {
        MainActivity main = newVisitor();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back camera at index 0 is the only camera, so the activity has just this one to
        // open.
        ShadowCamera.addCameraInfo(0, back);
        PhotoCamera.scene = image(0x20A040, 300, 400, "jpg");
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class,
                new Intent(main, TakePhotoActivity.class).putExtra("type", 7)).setup().get();
        View screen = take.getWindow().getDecorView();
        // Today's date in the same pattern the history stores, so the new record's time can be
        // compared to it directly.
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());

        // A photo of red wine: the answer tells the size it was sent at (the shorter side scaled to 600).
        click(screen, R.id.commitView);
        ResultActivity wine = confirmed(take);
        assertEquals(1, wine.pagerAdapter.getCount());
        assertEquals(400, wine.imageView.getDrawable().getIntrinsicWidth()); // the portrait photo, turned upright
        String wineName = page(wine, 0, R.id.tv_name);
        // The shorter side is 300, so scaling it to 600 doubles both sides: 300x400 becomes
        // 600x800. The description is also the assertion message, so a failure shows it.
        assertTrue(page(wine, 0, R.id.tv_desc), page(wine, 0, R.id.tv_desc).contains("葡萄酒 600x800 的照片"));
        List<RecognitionData> history = LocalStorage.getHistoryList(main);
        assertEquals(1, history.size());
        assertEquals(7, history.get(0).type);
        assertEquals(today, history.get(0).time);
        // The saved record's path must name a non-empty file, so the photo itself is written to
        // storage.
        assertTrue(new File(history.get(0).path).length() > 0);

        // A blue plant picked from the gallery: three results, collected and uncollected all at once.
        take.lastClickTime = 0;
        // Tab 0 chooses the kind of recognition, and the new record below carries type 0.
        take.tabLayout.getTabAt(0).select();
        click(screen, R.id.tv_gallery);
        // The gallery button starts an ACTION_PICK for a result. Answering it with a file Uri
        // plays the part of the user's choice.
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File blue = new File(take.getCacheDir(), "blue.png");
        Files.write(blue.toPath(), image(0x2040C0, 400, 300, "png"));
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blue)));
        ResultActivity plant = confirmed(take);
        assertEquals(3, plant.pagerAdapter.getCount());
        assertTrue(page(plant, 0, R.id.tv_score).matches("\\d+\\.\\d+%"));
        // Joining path and type checks both in one assertion: the newest record points at the
        // picked file itself and has type 0.
        assertEquals(blue.getPath() + 0, LocalStorage.getHistoryList(main).get(0).path + LocalStorage.getHistoryList(main).get(0).type);
        // One click on the last page marks all three results, both on screen and in the saved
        // record.
        plant.pagerAdapter.views.get(2).findViewById(R.id.img_collect).performClick();
        for (int i = 0; i < 3; i++) {
            assertTrue(plant.pagerAdapter.views.get(i).findViewById(R.id.img_collect).isSelected());
            assertTrue(LocalStorage.getHistoryList(main).get(0).list.get(i).isCollect());
        }
        // One click clears all the marks again. Afterwards the plant's record is gone and the
        // wine's is the only entry left.
        plant.pagerAdapter.views.get(0).findViewById(R.id.img_collect).performClick();
        assertFalse(plant.pagerAdapter.views.get(1).findViewById(R.id.img_collect).isSelected());
        history = LocalStorage.getHistoryList(main);
        assertEquals(1, history.size());
        assertEquals(7, history.get(0).type);

        // The history lists the wine under today's date; its photo is gone, the results are not.
        HistoryActivity list = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // texts gives the list's texts in order: one date header, then the wine's name.
        assertEquals(Arrays.asList(today, wineName), texts(list.recyclerView));
        assertTrue(new File(history.get(0).path).delete());
        // Child 1 is the record row below the header at child 0. Its photo file is missing, so a
        // toast appears, but the saved results still show.
        list.recyclerView.getChildAt(1).performClick();
        ResultActivity again = confirmed(list);
        assertEquals("该图片已不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(wineName, page(again, 0, R.id.tv_name));
    }

    @Test
    public void switchingCamerasKeepsOneThatTakesThePhoto() throws Exception {
        newVisitor();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        PhotoCamera.scene = image(0x20A040, 300, 400, "jpg");
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        View screen = take.getWindow().getDecorView();
        // lastClickTime is not reset here because this is the first click on this screen.
        click(screen, R.id.tv_change); // no front camera: the back one stays
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, take.cameraFacing);

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        take.lastClickTime = 0;
        // With a front camera now at index 1, the switch takes effect.
        click(screen, R.id.tv_change);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, take.cameraFacing);
        // The open camera's parameters are changed in place so that fixed focus is the only
        // supported mode and the current one. The shutter click must still lead to ResultActivity.
        Camera.Parameters fixedFocus = take.camera.getParameters();
        fixedFocus.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_FIXED);
        fixedFocus.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        take.lastClickTime = 0;
        click(screen, R.id.commitView);
        assertEquals(ResultActivity.class.getName(), shadowOf(take).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Turns an asynchronous API call into a return value. The callback writes the success data
     * (cast to String), or "error " plus the message, into a one-slot array that the anonymous
     * class can write and this method can read. waitUntil then blocks until a reply arrives, and
     * an error fails the test with the reply as its message.
     */
    static String call(Consumer<ApiCallback> request) {
        String[] reply = new String[1];
        request.accept(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                reply[0] = (String) data;
            }

            @Override
            public void onError(String type, String code, String msg) {
                reply[0] = "error " + msg;
            }
        });
        waitUntil("reply", () -> reply[0] != null);
        assertFalse(reply[0], reply[0].startsWith("error"));
        return reply[0];
    }

    @Test
    public void readsEachReplyShapeOfTheImageService() throws Exception {
        // The token comes from the access_token field of the token request's JSON reply.
        String token = new JSONObject(call(RequestHelper::getAccessToken)).getString("access_token");
        // The 64x48 JPEG is Base64-encoded and then URL-encoded, because Base64 text can contain
        // '+', '/' and '='.
        String photo = URLEncoder.encode(Base64.getEncoder().encodeToString(image(0xC03020, 64, 48, "jpg")), "UTF-8");
        // Each kind's index is the type given to parseRecognition. This agrees with the types used
        // above: 7 for the wine photo and 0 for the gallery pick from tab 0.
        String[] kinds = {"plant", "ingredient", "dish", "landmark", "animal", "logo", "currency", "redwine"};
        for (int type = 0; type < 8; type++) {
            String kind = kinds[type];
            String reply = call(callback -> RequestHelper.recognize(kind, token, photo, 3, callback));
            List<RecognitionData.Item> items = AmountUtils.parseRecognition(reply, type).list;
            Object result = new JSONObject(reply).get("result");
            // An array reply must map to items one to one and in order: name to name, score or
            // else probability to score, and calorie to description. optString gives "" when
            // calorie is absent.
            if (result instanceof JSONArray) {
                assertEquals(kind, 3, items.size());
                for (int i = 0; i < 3; i++) {
                    JSONObject o = ((JSONArray) result).getJSONObject(i);
                    assertEquals(kind, o.getString("name"), items.get(i).getName());
                    assertEquals(kind, o.getDouble(o.has("score") ? "score" : "probability"), items.get(i).getScore(), 0);
                    assertEquals(kind, o.optString("calorie"), items.get(i).getDesc());
                }
            } else {
                JSONObject o = (JSONObject) result;
                assertEquals(kind, 1, items.size());
                // Only one of these three keys appears in a given reply, and optString returns ""
                // for the others, so the joined string is the name that is present.
                assertEquals(kind, o.optString("landmark") + o.optString("currencyName") + o.optString("wineNameCn"), items.get(0).getName());
                for (String key : new String[]{"currencyDenomination", "year", "classifyByColor", "description"}) {
                    // Keys missing from the reply give "", which any description contains, so each
                    // kind is checked only on its own fields.
                    assertTrue(kind + key, items.get(0).getDesc().contains(o.optString(key)));
                }
            }
        }
        // Replies with nothing recognized give null: an empty list, an empty landmark, and a wine
        // reply whose hasdetail is 0.
        assertNull(AmountUtils.parseRecognition("{\"log_id\":1,\"result\":[]}", 0));
        assertNull(AmountUtils.parseRecognition("{\"log_id\":1,\"result\":{\"landmark\":\"\"}}", 3));
        assertNull(AmountUtils.parseRecognition("{\"log_id\":1,\"result\":{\"hasdetail\":0}}", 7));
    }

    @Test
    public void historyGroupsByDateAndOpensOnlyRecords() {
        Context app = ApplicationProvider.getApplicationContext();
        RecognitionData a = record("/a.jpg", "2024年05月01日", 1);
        // a is saved again at the end, as collecting it after reopening does.
        for (RecognitionData r : Arrays.asList(a, record("/b.jpg", "2024年05月01日", 1), record("/c.jpg", "2024年05月02日", 1), a)) {
            LocalStorage.saveRecognition(app, r);
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        List<String> rows = new ArrayList<>();
        // The list mixes date header rows (item type 0, shown by time) with record rows (shown by
        // path).
        for (RecognitionData r : history.records) {
            rows.add(r.getItemType() == 0 ? r.time : r.path);
        }
        // The newest date comes first, with one header per date. Record a, saved again last,
        // appears once and leads its day, so saving it again replaces the earlier entry.
        assertEquals(Arrays.asList("2024年05月02日", "/c.jpg", "2024年05月01日", "/a.jpg", "/b.jpg"), rows);
        history.recyclerView.getChildAt(2).performClick();
        // Child 2 is the header for the earlier date, and clicking it starts nothing.
        assertNull(shadowOf(history).getNextStartedActivity());
        history.recyclerView.getChildAt(4).performClick();
        // Child 4 is b's row, and it opens ResultActivity with the record as its "data" extra.
        assertEquals("/b.jpg", ((RecognitionData) shadowOf(history).getNextStartedActivity().getSerializableExtra("data")).path);
    }

    /**
     * Describes the indicator as a string. When ll_count is visible, each of the three views adds
     * its text if VISIBLE or "_" if INVISIBLE, and a GONE view adds nothing; otherwise the string
     * is empty. For example, two results on page 0 give "1/2 _".
     */
    static String indicator(ResultActivity result) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 3 && result.ll_count.getVisibility() == View.VISIBLE; i++) {
            View view = result.textViews.get(i);
            if (view.getVisibility() != View.GONE) {
                out.add(view.getVisibility() == View.VISIBLE ? text(result.ll_count, view.getId()) : "_");
            }
        }
        return String.join(" ", out);
    }

    @Test
    public void indicatorFollowsThePageForOneTwoAndThreeResults() {
        MainActivity main = newVisitor();
        // With one result the indicator is hidden. With two or three, the current page shows its
        // number and the other slots show "_". Pages are joined with "|".
        String[] expected = {"", "1/2 _|_ 2/2", "1/3 _ _|_ 2/3 _|_ _ 3/3"};
        for (int n = 1; n <= 3; n++) {
            // The photo path names no file; only the saved results are needed to fill the pager.
            main.startActivity(new Intent(main, ResultActivity.class).putExtra("data", record("/gone.jpg", "2024年05月01日", n)));
            ResultActivity result = confirmed(main);
            List<String> pages = new ArrayList<>();
            for (int p = 0; p < n; p++) {
                result.viewPager.setCurrentItem(p);
                pages.add(indicator(result));
            }
            assertEquals(expected[n - 1], String.join("|", pages));
        }
    }
}
