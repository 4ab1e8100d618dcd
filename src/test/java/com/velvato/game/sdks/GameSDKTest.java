/*
 * Tests GameSDK through the same object Unity gets and reads results back from ShadowLog. Tag
 * UnityPlayer holds each message sent to Unity, tag GBSdkAPI each call reaching the SDK stub, and
 * tag Unity is checked for a pay parse error. Each test starts a fresh GameActivity, whose
 * onCreate creates and initialises the SDK. The stub GBSdkAPI is a static singleton whose login
 * state and paid flag carry over between tests.
 */
package com.velvato.game.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gameboos.sdk.callback.IGBCallback;
import com.gameboos.sdk.callback.LoginResult;
import com.gameboos.sdk.callback.PayResult;
import com.gameboos.sdk.callback.Result;
import com.gameboos.sdk.callback.ShareResult;
import com.gameboos.sdk.core.GBSdkAPI;
import com.velvato.game.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/** Each job of GameSDK, reached the way Unity reaches it: through GameSDKManager.getSDK(). */
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
    private ActivityController<GameActivity> controller;
    private GameSDK sdk;

    @Before
    public void startGame() {
        // setup runs create, start and resume, so the GBSdkAPI log already holds init SBL and
        // onResume when a test begins.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        sdk = (GameSDK) GameSDKManager.getSDK();
    }

    @After
    public void stopGame() {
        // Skipped for tests that already destroyed the activity themselves.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // GBSdkAPI and its paid flag are static, so a login or setPaid(true) would otherwise leak
        // into the next test.
        GBSdkAPI.getInstance().logout();
        GBSdkAPI.setPaid(false);
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static String last(String tag) {
        List<String> messages = log(tag);
        return messages.get(messages.size() - 1);
    }

    /**
     * Counts how many times the user was sent to Unity's SDKKitOnLogin.
     */
    private static long loginInfos() {
        return log("UnityPlayer").stream().filter(m -> m.startsWith("driver.SDKKitOnLogin(")).count();
    }

    private static String role(String roleId, String roleName, int level) {
        return "{\"roleId\":\"" + roleId + "\",\"roleName\":\"" + roleName + "\",\"level\":" + level
                + ",\"serverId\":7,\"serverName\":\"S7\",\"diamond\":10,\"guildName\":\"G\",\"vipLevel\":2,\"regTime\":99}";
    }

    private static String order(String goodsCode, int amount, String productName) {
        return "{\"goodsCode\":\"" + goodsCode + "\",\"orderId\":\"o1\",\"amount\":" + amount
                + ",\"productNum\":\"1\",\"productName\":\"" + productName + "\",\"roleId\":\"1001\","
                + "\"roleName\":\"Hero\",\"roleLevel\":2,\"serverId\":\"7\",\"serverName\":\"S7\"}";
    }

    @Test
    public void startCreatesAndInitialisesTheSdk() {
        assertSame(controller.get(), GameActivity.This);
        // A failed login answer (code 1) to a GameSDK made outside onCreate, which never ran
        // init2, sends nothing. The same answer to the activity's SDK sends one login to Unity.
        new GameSDK().mGbCallback.onResponse(new LoginResult(1, null, null));
        assertEquals(0, loginInfos());
        sdk.mGbCallback.onResponse(new LoginResult(1, null, null));
        assertEquals(1, loginInfos());
    }

    @Test
    public void initAnswersUnity() {
        sdk.init();
        assertEquals(List.of("driver.SDKKitOnResponse(1_success)"), log("UnityPlayer"));
    }

    @Test
    public void loginSendsTheUserToUnity() {
        List<Result> answers = new ArrayList<>();
        // The stub makes up a random user and token, so a second callback captures the LoginResult
        // to rebuild the expected message; the login answer is the first to arrive.
        GBSdkAPI.getInstance().registeredCallback(new IGBCallback() {
            public void onResponse(Result result) {
                answers.add(result);
            }

            public void onError(Exception e) {
            }
        });
        sdk.login();
        LoginResult login = (LoginResult) answers.get(0);
        assertEquals(List.of("driver.SDKKitOnLogin({\"userId\":\"" + login.getUserId() + "\",\"token\":\""
                + login.getRefreshToken() + "\"})"), log("UnityPlayer"));
    }

    @Test
    public void logoutShowsTheLoginViewAndLogsInAgain() throws InterruptedException {
        // Logout asks Unity for the login view at once, but the new login comes later. This polls
        // up to 40 rounds of 100 ms, about 4 seconds, running the main looper each round.
        sdk.logout();
        assertEquals(List.of("driver.ShowTencentLoginView(other)"), log("UnityPlayer"));
        for (int i = 0; i < 40 && loginInfos() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, loginInfos());
    }

    @Test
    public void payHandsTheOrderToTheSdk() {
        // An order of 499 reaches the SDK as amount=150, and payextinfo joins the SDK type and the
        // role id, 3_1001 in this build.
        sdk.pay(order("gift", 499, "Gift"));
        String pay = last("GBSdkAPI");
        assertTrue(pay, pay.contains("amount=150") && pay.contains("sku=gift") && pay.contains("orderNumber=o1")
                && pay.contains("payextinfo=" + GameSDKManager.getSDKType() + "_1001"));
        sdk.pay(order("gift", 399, "399$礼包"));
        assertTrue(last("GBSdkAPI").contains("productName=每日礼包(小)"));
        // An empty goodsCode falls back to the amount, 499, as the sku.
        sdk.pay(order("", 499, "Gift"));
        assertTrue(last("GBSdkAPI").contains("sku=499"));
    }

    @Test
    public void payReportsOnlyWhatWasPaid() {
        // Unparseable data is only logged; the GBSdkAPI log keeps just the two start-up entries.
        sdk.pay("not json");
        assertTrue(log("Unity").contains("支付数据解析异常->data:not json"));
        assertEquals(List.of("init SBL", "onResume"), log("GBSdkAPI"));
        sdk.pay(order("gift", 499, "Gift"));
        // Unpaid by default, the stub's answer adds only the pay entry and no payment report.
        assertEquals(3, log("GBSdkAPI").size());
        assertTrue(last("GBSdkAPI").startsWith("pay "));
        // A paid answer is reported with the order id the stub made. PayResult is one shared
        // instance, so it still holds that id.
        GBSdkAPI.setPaid(true);
        sdk.pay(order("gift", 499, "Gift"));
        assertEquals("doSubmitPayInfo {payOrderNumber=" + PayResult.getInStance().getGamebossOrderId()
                + ", payAmount=150, paymentType=Google pay, currencyType=TWD, productNum=1}", last("GBSdkAPI"));
    }

    @Test
    public void createRoleAndRoleUpgradeKeepTheRole() {
        sdk.createRole(role("1001", "Hero", 5));
        assertEquals("1001|Hero|5|7|S7|10|G|2|99", sdk.roleId + "|" + sdk.roleName + "|" + sdk.roleLevel + "|"
                + sdk.serverId + "|" + sdk.serverName + "|" + sdk.diamond + "|" + sdk.guildName + "|"
                + sdk.vipLevel + "|" + sdk.regTime);
        // Only roleId, roleName and level are given; serverId 7 from createRole stays.
        sdk.roleUpgrade("{\"roleId\":\"2002\",\"roleName\":\"Mage\",\"level\":6}");
        assertEquals("2002|Mage|6|7", sdk.roleId + "|" + sdk.roleName + "|" + sdk.roleLevel + "|" + sdk.serverId);
    }

    @Test
    public void enterSceneReportsTheRole() {
        sdk.enterScene(role("1001", "Hero", 5));
        assertEquals("doEnterGame {roleName=Hero, roleId=1001, serverId=7, roleLevel=5}", last("GBSdkAPI"));
    }

    @Test
    public void quitGameShowsTheQuitView() {
        sdk.quitGame();
        assertEquals(List.of("driver.ShowQuitView()"), log("UnityPlayer"));
    }

    @Test
    public void lifecycleReachesTheSdkUntilDestroyed() {
        GameActivity activity = controller.get();
        controller.pause();
        Intent intent = new Intent("pick");
        activity.startActivityForResult(intent, 7);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        // RESULT_OK is -1, so request 7 logs as 7 -1; the resume from setup is listed before the
        // pause.
        assertEquals(List.of("init SBL", "onResume", "onPause", "onActivityResult 7 -1"), log("GBSdkAPI"));
        controller.stop().destroy();
        // After destroy, a login on the shared GBSdkAPI no longer sends the user to Unity.
        GBSdkAPI.getInstance().login();
        assertEquals(0, loginInfos());
    }

    @Test
    public void shareShowsAToast() {
        // Code 0 shows the post id; code 1 shows a fixed failure text.
        sdk.mGbCallback.onResponse(new ShareResult(0, "post-9"));
        assertEquals("post-9", ShadowToast.getTextOfLatestToast());
        sdk.mGbCallback.onResponse(new ShareResult(1, null));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorLogsInOnlyAfterInitAndWhileLoggedOut() {
        // onError starts a login only on an SDK that ran init2, and only while GBSdkAPI reports
        // logged out. After the second call's login, the third does nothing.
        new GameSDK().mGbCallback.onError(new Exception("before init"));
        assertEquals(0, loginInfos());
        sdk.mGbCallback.onError(new Exception("logged out"));
        assertEquals(1, loginInfos());
        sdk.mGbCallback.onError(new Exception("logged in"));
        assertEquals(1, loginInfos());
    }

    @Test
    public void focusHidesTheNavigationBarOnlyWhereThereIsOne() {
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        View decor = controller.get().getWindow().getDecorView();
        // A mainkeys value of 1 marks hardware keys and no navigation bar, so even after a second
        // the flags stay clear.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, decor.getSystemUiVisibility() & flags);
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        controller.windowFocusChanged(true);
        // With a navigation bar, the flags are set one second after focus: at 999 ms they are
        // still clear, and at 1000 ms they are set.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(0, decor.getSystemUiVisibility() & flags);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(flags, decor.getSystemUiVisibility() & flags);
    }
}
