/*
 * Drives one whole session with no assertions. setup takes GameActivity through create, start and
 * resume. The SDK then gets each call once, from init and login through a payment to quitGame and
 * logout, and the log is printed for reading.
 */
package com.velvato.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvato.game.sdks.GameSDKInterface;
import com.velvato.game.sdks.GameSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, standing in for Android and Unity: GameActivity goes through
 * its lifecycle and Unity's scripts make each call once. Run with: mvn -q test -Dtest=RunGame
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameSDKInterface sdk = GameSDKManager.getSDK();
        // %d is the level, so the same role is reported at level 1 and later upgraded to 2.
        String role = "{\"roleId\":\"1001\",\"roleName\":\"Hero\",\"level\":%d,\"serverId\":1,"
                + "\"serverName\":\"S1\",\"diamond\":0,\"guildName\":\"\",\"vipLevel\":0,\"regTime\":0}";
        sdk.init();
        sdk.login();
        sdk.createRole(String.format(role, 1));
        sdk.enterScene(String.format(role, 1));
        sdk.pay("{\"goodsCode\":\"gift499\",\"orderId\":\"order-1\",\"amount\":499,\"productNum\":\"1\","
                + "\"productName\":\"499$礼包\",\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":2,"
                + "\"serverId\":\"1\",\"serverName\":\"S1\"}");
        sdk.roleUpgrade(String.format(role, 2));
        sdk.quitGame();
        sdk.logout();
        // Real time passes, then the main looper runs what is queued, so work posted after a delay
        // runs before teardown.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }
}
