/*
 * Stand-in for the GameBoos sign-in, billing and statistics SDK, which is not rebuilt here.
 * Its answers go to the registered callbacks. login makes up a user of its own; pay is a billing
 * stand-in that answers unpaid unless a test itself calls setPaid(true). The statistics calls and
 * the lifecycle calls are only logged.
 */
package com.gameboos.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gameboos.sdk.callback.IGBCallback;
import com.gameboos.sdk.callback.InitResult;
import com.gameboos.sdk.callback.LoginResult;
import com.gameboos.sdk.callback.PayResult;
import com.gameboos.sdk.callback.Result;
import com.gameboos.sdk.data.GBStatisticsParames;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class GBSdkAPI {
    private static final String TAG = "GBSdkAPI";
    private static final GBSdkAPI instance = new GBSdkAPI();
    private static boolean paid = false;
    private final List<IGBCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean login = false;

    public static GBSdkAPI getInstance() {
        return instance;
    }

    /** For tests only: whether pay answers paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public void registeredCallback(IGBCallback callback) {
        callbacks.add(callback);
    }

    public void unregisteredCallback(IGBCallback callback) {
        callbacks.remove(callback);
    }

    private void answer(Result result) {
        for (IGBCallback callback : callbacks) {
            callback.onResponse(result);
        }
    }

    public void init(Activity activity, String clientId, String clientSecret, String gameCode) {
        Log.d(TAG, "init " + gameCode);
        answer(new InitResult(0));
    }

    public void login() {
        login = true;
        answer(new LoginResult(0, UUID.randomUUID().toString(), UUID.randomUUID().toString()));
    }

    public void logout() {
        login = false;
        answer(new Result(Result.Type.LOGOUT, 0));
    }

    public boolean isLogin() {
        return login;
    }

    public void pay(Bundle bundle) {
        Log.d(TAG, "pay " + bundle);
        PayResult.getInStance().fill(paid ? 0 : 1, bundle.getString("orderNumber"), bundle.getInt("amount"),
                paid ? UUID.randomUUID().toString() : null);
        answer(PayResult.getInStance());
    }

    public void doSubmitPayInfo(GBStatisticsParames params) {
        Log.d(TAG, "doSubmitPayInfo " + params);
    }

    public void doEnterGame(GBStatisticsParames params) {
        Log.d(TAG, "doEnterGame " + params);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
