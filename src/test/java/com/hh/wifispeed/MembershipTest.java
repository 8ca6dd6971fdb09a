/*
 * Exercises the membership screen: four packages with a running countdown, and a WeChat login
 * before a visitor's order. It covers a failed payment followed by a successful one with each
 * wallet, and the offer shown on back, which a saved config can turn off. It also covers what
 * follows a pay event and the countdown after the screen is destroyed. Tests reach the screen
 * through openVip, from the home list's VIP button. They read the results back from
 * MyApplication's stored user info and from the toasts.
 */
package com.hh.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.hh.wifispeed.activity.LoginWxActivity;
import com.hh.wifispeed.activity.PreVipActivity;
import com.hh.wifispeed.bean.EB_PayResult;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.ApiClient;
import com.hh.wifispeed.utils.LocalStorage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MembershipTest extends AppTestBase {

    /**
     * Packages and the countdown text both arrive asynchronously. The method waits until four
     * packages are bound, more than one row exists, and the first row shows a time.
     */
    static PreVipActivity openVip(MainActivity main) {
        click(main.homeFragment.rv_resource, R.id.img_vip);
        PreVipActivity vip = startNext(main);
        waitUntil("packages and countdown", () -> vip.packages.size() == 4 && vip.rv_package.getChildCount() > 1
                && text(vip.rv_package.getChildAt(0), R.id.tv_time).length() > 0);
        return vip;
    }

    @Test
    public void visitorLogsInPaysUnpaidThenPaysWithBothWallets() {
        MainActivity main = openMain();
        PreVipActivity vip = openVip(main);
        assertEquals("0.66元/天", text(vip.rv_package.getChildAt(1), R.id.tv_day));

        // A visitor's commit opens the WeChat login first. After the sign-in answer the order goes
        // ahead, and its WeChat pay answer here is a failure.
        click(vip.getWindow().getDecorView(), R.id.tv_commit);
        LoginWxActivity login = startNext(vip);
        click(login.getWindow().getDecorView(), R.id.tv_login);
        startWhenAsked("the WeChat sign-in answer");
        startWhenAsked("the WeChat pay answer");
        waitUntil("the login to close", login::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The login persists even though payment failed: the user is no longer a visitor, and
        // member status stays "0".
        assertFalse(MyApplication.getUserInfo().isVisitor());
        assertEquals("0", MyApplication.getUserInfo().getMemberStatus());

        // The next Alipay answer is set to paid. Selecting Alipay before commit routes this order
        // through it, and success finishes the screen.
        PayTask.setPaid(true);
        click(vip.getWindow().getDecorView(), R.id.ll_aliPay);
        click(vip.getWindow().getDecorView(), R.id.tv_commit);
        waitUntil("membership", vip::isFinishing);
        assertEquals("1", MyApplication.getUserInfo().getMemberStatus());

        main.clickMine(null);
        // The Mine fragment and its views may still be null right after the tab switch, so the
        // wait covers both creation and the status text.
        waitUntil("the Mine tab", () -> main.mineFragment != null && main.mineFragment.tv_vipStatus != null
                && "已开通".contentEquals(main.mineFragment.tv_vipStatus.getText()));
        assertEquals("会员到期时间：永久使用", main.mineFragment.tv_vipTip1.getText().toString());
    }

    @Test
    public void weChatPayMakesAMember() {
        becomeMember();
        assertEquals("1", MyApplication.getUserInfo().getMemberStatus());
        // becomeMember ends on the WeChat payment's success toast, which is still the latest one.
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOffersTheFirstPackageUnlessTurnedOff() {
        MainActivity main = openMain();
        PreVipActivity vip = openVip(main);
        // The first back press shows an offer with the first package's price instead of leaving;
        // closing it finishes the screen.
        vip.onBackPressed();
        Dialog offer = latestDialog();
        assertTrue(offer.isShowing());
        assertEquals("立即抢购 ￥99/永久", text(offer.getWindow().getDecorView(), R.id.tv_commit));
        click(offer.getWindow().getDecorView(), R.id.img_close);
        assertTrue(vip.isFinishing());

        // With showVipBounced at 1 in the saved config, back finishes at once and shows no offer.
        LocalStorage.saveConfig(main, "{\"forceLogin\":1,\"showVipBounced\":1}");
        PreVipActivity second = openVip(main);
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void visitorOrdersDirectlyWhenLoginIsNotForced() {
        MainActivity main = openMain();
        LocalStorage.saveConfig(main, "{\"forceLogin\":1,\"showVipBounced\":0}");
        // Under this config, a visitor's commit starts no activity and places the order directly.
        PreVipActivity vip = openVip(main);
        click(vip.getWindow().getDecorView(), R.id.ll_aliPay);
        assertTrue(vip.img_aliPay.isSelected());
        assertFalse(vip.img_wxPay.isSelected());
        click(vip.getWindow().getDecorView(), R.id.tv_commit);
        assertEquals(null, shadowOf(vip).peekNextStartedActivity());
        waitUntil("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed Alipay answer leaves the user a visitor.
        assertTrue(MyApplication.getUserInfo().isVisitor());
    }

    @Test
    public void aPaymentOrdersNothingMoreAndClosingStopsTheCountdown() throws Exception {
        openMain();
        // The screen is built through a controller so that it can later be paused, stopped and
        // destroyed explicitly.
        ActivityController<PreVipActivity> screen = Robolectric.buildActivity(PreVipActivity.class).setup();
        PreVipActivity vip = screen.get();
        waitUntil("packages", () -> vip.packages.size() == 4);
        // WeChat's answer comes before the server has the payment's notice.
        Object before = MyApplication.getUserInfo();
        // A pay event with code 0 triggers a fresh user lookup, seen as a new user object. It must
        // leave no order in flight and must not finish the screen.
        EventBus.getDefault().post(new EB_PayResult(0));
        waitUntil("the membership check", () -> MyApplication.getUserInfo() != before);
        assertTrue("no second order", ApiClient.getInstance().inFlight.isEmpty());
        assertFalse(vip.isFinishing());

        // Destroying the screen must leave no countdown message queued; idling the looper and a
        // short pause let any pending post run first.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertFalse("the countdown stopped", vip.timeHandler.hasMessages(0));
    }

    @Test
    public void countdownWrapsAroundAtZero() {
        PreVipActivity vip = openVip(openMain());
        // From zero the countdown restarts at totalCountdown minus 10, and the first row then
        // reads 04:59:99.
        vip.remainCountdown = 0;
        vip.updateCountdownView();
        assertEquals(vip.totalCountdown - 10, vip.remainCountdown);
        assertEquals("04:59:99", text(vip.rv_package.getChildAt(0), R.id.tv_time));
    }
}
