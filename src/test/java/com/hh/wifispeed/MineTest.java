/*
 * Covers the Mine tab, Settings and both feedback screens, starting from the app's first launch.
 * The long test opens both agreement pages from the consent dialog's links, then walks every Mine
 * and Settings row as a visitor. It sends feedback from both forms and reads back what the server
 * stored. It then logs in, logs out, logs in again and deletes the account, checking which account
 * rows show at each step. Other tests cover a member's view, a reply arriving after Mine closed,
 * permission messages, the feedback photo grid and the order of form checks. Small static helpers
 * wrap clicks, toasts, started activities and confirmation dialogs.
 */
package com.hh.wifispeed;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.hh.wifispeed.activity.SettingActivity;
import com.hh.wifispeed.activity.SuggestionActivity;
import com.hh.wifispeed.activity.SuggestionNewActivity;
import com.hh.wifispeed.adapter.PhotoGridAdapter;
import com.hh.wifispeed.fragment.MineFragment;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.ApiClient;
import com.hh.wifispeed.utils.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MineTest extends AppTestBase {
    /**
     * Both feedback forms show this toast after a successful submission.
     */
    static final String THANKS = "提交成功！非常感谢您的意见反馈，我们会及时查阅改进！";

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicks the view, then asserts that the latest toast matches.
     */
    static void toasts(String expected, View root, int id) {
        click(root, id);
        assertEquals(expected, toast());
    }

    /**
     * Consumes the next started intent and returns its class name with the package stripped. The
     * greedy regex removes everything up to the last dot. Returns null when nothing was started.
     */
    static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static <T extends Activity> T open(Activity from, View root, int id) {
        click(root, id);
        return startNext(from);
    }

    static String title(Activity a) {
        return text(root(a), R.id.tv_title);
    }

    /**
     * Clicks a row, then the sure button of the dialog that the row shows.
     */
    static void confirm(View root, int id) {
        click(root, id);
        click(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
    }

    /**
     * ORs the two visibilities. VISIBLE is 0 and GONE is 8, so the result is VISIBLE only when
     * both rows are visible. It is GONE when either or both are gone and neither is invisible.
     */
    static int rows(View logOut, View delete) {
        return logOut.getVisibility() | delete.getVisibility();
    }

    /** A 40x30 photo that the gallery hands back. */
    static Uri galleryPhoto(Activity activity) {
        // Each open of the URI yields a fresh stream over the same encoded 40x30 PNG, so it can be
        // read more than once.
        Uri photo = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        return photo;
    }

    static String post(String path, String form, String authorization) throws Exception {
        // Posts a form straight to the API with the given authorization, so the test can read
        // state held by the server.
        return ApiClient.send(ApiClient.getInstance().baseUrl() + path, form, authorization);
    }

    /** Shows the Mine tab anew, as tapping Home then Mine does, and waits for the user's redraw. */
    static MineFragment mine(MainActivity main, String nickname) {
        // Switching to Home and back re-shows Mine so it reloads the user. The wait is on the
        // nickname, because the redraw arrives asynchronously.
        main.clickHome(null);
        main.clickMine(null);
        MineFragment mine = main.mineFragment;
        waitUntil("Mine for " + nickname, () -> mine.tv_nickname != null && nickname.contentEquals(mine.tv_nickname.getText()));
        return mine;
    }

    static void logIn(Activity from, View root) {
        // For a visitor, tapping the nickname opens login. The WeChat answer is supplied before
        // waiting for that screen to close.
        Activity login = open(from, root, R.id.tv_nickname);
        click(root(login), R.id.tv_login);
        startWhenAsked("the WeChat sign-in answer");
        waitUntil("the login", login::isFinishing);
    }

    @Test
    public void rowsFromStartForVisitorAndUserWithFeedbackAndAgreements() throws Exception {
        Activity splash = launchApp();
        // The consent text holds clickable spans that each open an agreement page. Their titles,
        // joined in span order, must read the user agreement then the privacy policy.
        TextView consent = latestDialog().findViewById(R.id.tv_content);
        String pages = "";
        for (ClickableSpan link : ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class)) {
            link.onClick(consent);
            pages += title(startNext(splash));
        }
        assertEquals("用户协议隐私政策", pages);
        click(consent.getRootView(), R.id.bt_sure);
        // After consent, the splash starts the main screen asynchronously.
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = startNext(splash);

        MineFragment mine = mine(main, "点击登录");
        View m = mine.getView();
        // A visitor sees neither the logout row nor the delete row.
        assertEquals(GONE, rows(mine.rl_loginOut, mine.rl_register));
        assertEquals("1.0.0", text(m, R.id.tv_versionName));
        click(m, R.id.rl_clean);
        assertEquals("0KB", text(m, R.id.tv_size));
        toasts("当前已是最新版本！", m, R.id.rl_update);
        // The recommend switch flips on click and is saved by the time the activity pauses; the
        // resume restores the screen for the rows that follow.
        boolean recommend = mine.img_switch.isSelected();
        click(m, R.id.rl_recommend);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertEquals(!recommend, LocalStorage.isRecommendEnabled(main));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("400-800-1234", text(root(open(main, m, R.id.rl_contact)), R.id.tv_contact));
        assertEquals("用户协议", title(open(main, m, R.id.rl_userService)));
        assertEquals("隐私政策", title(open(main, m, R.id.rl_secret)));
        click(m, R.id.rl_becomeVip);
        assertEquals("PreVipActivity", next(main));
        SuggestionActivity feedback = open(main, m, R.id.rl_suggestion);
        toasts("请描述您遇到的问题或建议", root(feedback), R.id.tv_commit);
        feedback.et_content.setText("出图太慢");
        // The counter shows the characters typed out of 400; this text has 4.
        assertEquals("4/400", feedback.tv_fontSize.getText().toString());
        // Grid item 3 picks the question type that the server later lists for this feedback.
        feedback.gv_question.performItemClick(null, 3, 0);
        // The gallery result is delivered straight to onActivityResult, attaching the one image
        // that the server later counts.
        feedback.onActivityResult(SuggestionActivity.REQUESTPHOTO, Activity.RESULT_OK, new Intent().setData(galleryPhoto(feedback)));
        click(root(feedback), R.id.tv_commit);
        waitUntil("the thanks", feedback::isFinishing);
        assertEquals(THANKS, toast());

        SettingActivity settings = open(main, m, R.id.img_setting);
        View s = root(settings);
        assertEquals(GONE, rows(settings.rl_loginOut, settings.rl_register));
        // Settings' contact row copies the number to the clipboard, while Mine's contact row opens
        // a page.
        toasts("已将联系方式复制到粘贴板", s, R.id.rl_contact);
        assertEquals("400-800-1234", ((ClipboardManager) settings.getSystemService(Activity.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        toasts("当前已是最新版本！", s, R.id.rl_update);
        assertEquals("用户协议", title(open(settings, s, R.id.rl_userService)));
        assertEquals("隐私政策", title(open(settings, s, R.id.rl_secret)));
        click(s, R.id.rl_becomeVip);
        assertEquals("PreVipActivity", next(settings));
        SuggestionNewActivity feedback2 = open(settings, s, R.id.rl_suggestion);
        feedback2.et_content.setText("想要更多风格");
        feedback2.et_contact.setText("13800000000");
        click(root(feedback2), R.id.tv_commit);
        waitUntil("the thanks", feedback2::isFinishing);
        assertEquals(THANKS, toast());
        // The server lists both submissions in order: the first with its type, one image and no
        // contact; the second with a contact but no type or image.
        assertTrue(post("suggestion/list", "", ApiClient.getInstance().authorization()).contains("[{\"content\":\"出图太慢\",\"type\":\"卡顿\",\"images\":1,\"contact\":null},{\"content\":\"想要更多风格\",\"type\":null,\"images\":0,\"contact\":\"13800000000\"}]"));

        // The visitor's avatar drawable is kept so the logged-in avatar can be told apart from it.
        Object visitorHead = mine.img_head.getDrawable();
        logIn(settings, s);
        // Settings is finished so that Mine becomes the shown screen again.
        settings.finish();
        String name = MyApplication.getUserInfo().getNikeName();
        assertTrue(name.startsWith("微信用户"));
        mine(main, name);
        waitUntil("the avatar", () -> mine.img_head.getDrawable() instanceof BitmapDrawable && mine.img_head.getDrawable() != visitorHead);
        assertEquals(VISIBLE, rows(mine.rl_loginOut, mine.rl_register));
        // A logged-in user tapping the nickname starts nothing.
        click(m, R.id.tv_nickname);
        assertNull(next(main));
        confirm(m, R.id.rl_loginOut);
        waitUntil("a visitor in Mine", () -> "点击登录".contentEquals(mine.tv_nickname.getText()));
        assertTrue(MyApplication.getUserInfo().isVisitor());
        assertEquals(GONE, rows(mine.rl_loginOut, mine.rl_register));

        // Logging in again restores the same nickname.
        logIn(main, m);
        assertEquals(name, MyApplication.getUserInfo().getNikeName());
        SettingActivity again = open(main, m, R.id.img_setting);
        assertEquals(VISIBLE, rows(again.rl_loginOut, again.rl_register));
        // The token and id from before deletion are kept, so the server can be asked about the
        // deleted account afterwards; it answers 401.
        String auth = ApiClient.getInstance().authorization();
        String id = MyApplication.getCurrentUserId();
        confirm(root(again), R.id.rl_register);
        waitUntil("a visitor in Settings", () -> again.rl_loginOut.getVisibility() == GONE);
        assertTrue(MyApplication.getUserInfo().isVisitor());
        assertTrue(post("user/info", "userId=" + id, auth).contains("\"code\":401"));
    }

    static String vipTexts(View m) {
        // Joins the membership row's texts with the name tip so that one string comparison covers
        // both.
        return texts(m.findViewById(R.id.rl_becomeVip)) + " " + text(m, R.id.tv_nameTip);
    }

    @Test
    public void memberViewAndRowsUntilDeleted() {
        MainActivity main = becomeMember();
        MineFragment mine = mine(main, MyApplication.getUserInfo().getNikeName());
        View m = mine.getView();
        assertEquals("[您已是会员, 会员到期时间：永久使用, 已开通] 开启无广告新体验", vipTexts(m));
        assertTrue(mine.img_vipMarker.isSelected());
        // For a member, the membership row starts nothing in Mine or in Settings.
        click(m, R.id.rl_becomeVip);
        assertNull(next(main));
        SettingActivity settings = open(main, m, R.id.img_setting);
        assertEquals(VISIBLE, rows(settings.rl_loginOut, settings.rl_register));
        click(root(settings), R.id.rl_becomeVip);
        assertNull(next(settings));
        settings.finish();

        // Deleting the account turns the member into a visitor, with the sales texts back and the
        // marker cleared.
        confirm(m, R.id.rl_register);
        waitUntil("a visitor", () -> "点击登录".contentEquals(mine.tv_nickname.getText()));
        assertEquals("[开通会员享受更多权益, 会员低至, ￥0.5, /天, 立即开通] 开通会员享更多权益", vipTexts(m));
        assertFalse(mine.img_vipMarker.isSelected());
        assertEquals(GONE, rows(mine.rl_loginOut, mine.rl_register));
    }

    @Test
    public void aReplyAfterMineClosedOnlyStoresTheUser() {
        openMain();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening Mine and idling creates the fragment, so its reference outlives the destroyed
        // activity.
        screen.get().clickMine(null);
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = screen.get().mineFragment;
        screen.pause().stop().destroy();
        Object before = MyApplication.getUserInfo();
        mine.fetchUserInfo(); // as onResume asks, answered after the screen closed
        // The test passes once the stored user changes without anything throwing.
        waitUntil("the reply", () -> MyApplication.getUserInfo() != before);
    }

    @Test
    public void deniedPermissionsAreNamed() {
        SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Read and write storage share one name, so the first case yields a single name. Names
        // from different permissions are joined by a comma.
        String[][] cases = {{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, {CAMERA}, {WRITE_EXTERNAL_STORAGE, CAMERA}};
        String[] names = {"访问相册权限", "访问摄像头权限", "访问相册权限,访问摄像头权限"};
        for (int i = 0; i < cases.length; i++) {
            feedback.showDeniedMessage(Arrays.asList(cases[i]));
            assertEquals("您未同意" + names[i] + ",请到手机设置中同意权限后再试！", toast());
        }
    }

    @Test
    public void photoCellsAndPickerGate() {
        SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        PhotoGridAdapter cells = feedback.photoAdapter;
        // A null list still yields one cell, the cell that adds a photo.
        cells.setPhotoUris(null);
        assertEquals(1, cells.getCount());
        cells.setPhotoUris(feedback.photoUris);
        shadowOf(feedback.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Uri photo = galleryPhoto(feedback);
        // {photos held, cells, cell tapped, 1 if the gallery opens}: only past the last photo, under three.
        for (int[] tap : new int[][]{{0, 1, 0, 1}, {1, 2, 0, 0}, {1, 2, 1, 1}, {2, 3, 1, 0}, {2, 3, 2, 1}, {3, 3, 2, 0}}) {
            assertEquals(tap[0], feedback.photoUris.size());
            assertEquals(tap[1], cells.getCount());
            feedback.gv_photo.performItemClick(null, tap[2], 0);
            // Idling runs any queued work from the tap before the test looks for a started picker.
            shadowOf(Looper.getMainLooper()).idle();
            if (tap[3] == 0) {
                assertNull(shadowOf(feedback).peekNextStartedActivityForResult());
                continue;
            }
            waitUntil("the gallery", () -> shadowOf(feedback).peekNextStartedActivityForResult() != null);
            Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The picked photo comes back through the activity's result path and is appended to
            // photoUris.
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        }
        ImageView thumb = cells.getView(0, null, feedback.gv_photo).findViewById(R.id.imageView);
        // The thumbnail is decoded at the photo's full 40-pixel width.
        assertEquals(40, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        // A picked file that is no image leaves its cell empty, and its stream is closed.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder
        Uri note = Uri.parse("content://media/external/file/2");
        boolean[] closed = {false};
        // The stream overrides close to record that the adapter released it even though decoding
        // failed.
        shadowOf(feedback.getContentResolver()).registerInputStreamSupplier(note, () -> new ByteArrayInputStream("note".getBytes()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        cells.setPhotoUris(new ArrayList<>(Arrays.asList(note)));
        thumb = cells.getView(0, null, feedback.gv_photo).findViewById(R.id.imageView);
        assertNull(thumb.getDrawable());
        assertTrue(closed[0]);
    }

    @Test
    public void feedbackFieldsAreCheckedInOrder() {
        SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Whitespace counts toward the counter but is rejected on submit.
        feedback.et_content.setText("   ");
        assertEquals("3/400", feedback.tv_fontSize.getText().toString());
        toasts("请描述您遇到的问题或建议", root(feedback), R.id.tv_commit);
        // A login the server no longer knows: the submission fails and the text stays.
        LocalStorage.saveAuthorization(feedback, "Bearer expired");
        feedback.et_content.setText("出图太慢");
        click(root(feedback), R.id.tv_commit);
        waitUntil("the failure", () -> "提交失败！".equals(toast()));
        assertFalse(feedback.isFinishing());

        SuggestionNewActivity feedback2 = Robolectric.buildActivity(SuggestionNewActivity.class).setup().get();
        // Content is checked before contact: empty content is reported even when a contact is
        // given, and only then a missing contact.
        toasts("请输入反馈内容", root(feedback2), R.id.tv_commit);
        feedback2.et_contact.setText("13800000000");
        toasts("请输入反馈内容", root(feedback2), R.id.tv_commit);
        feedback2.et_content.setText("好用");
        feedback2.et_contact.setText("");
        toasts("请输入联系方式", root(feedback2), R.id.tv_commit);
        feedback2.et_contact.setText("13800000000");
        click(root(feedback2), R.id.tv_commit);
        // The expired authorization saved above also makes this submission fail, so the screen
        // stays open.
        waitUntil("the failure", () -> "提交失败！".equals(toast()));
        assertFalse(feedback2.isFinishing());
    }
}
