package com.velvato.game;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class HaoyueUtils {
    /**
     * Sends the signed-in user to Unity's "driver" object as {"userId":"...","token":"..."}.
     */
    public static void unitySendLoginInfo(String userId, String token) {
        UnityPlayer.UnitySendMessage("driver", "SDKKitOnLogin",
                "{\"userId\":" + JSONObject.quote(userId) + ",\"token\":" + JSONObject.quote(token) + "}");
    }
}
