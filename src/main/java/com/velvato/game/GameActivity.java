/*
 * Runs the game as the Unity player activity and passes each lifecycle, activity-result,
 * permission and window-focus callback on to the SDK held by GameSDKManager, always after the
 * superclass has handled it. onCreate must run first: it stores the activity, creates the SDK and
 * calls init2, and getSDK returns null until createSDK has run.
 */
package com.velvato.game;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.velvato.game.sdks.GameSDKManager;

public class GameActivity extends UnityPlayerActivity {
    public static GameActivity This;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code reached from super.onCreate, createSDK and init2
        // already finds this activity.
        This = this;
        super.onCreate(savedInstanceState);
        GameSDKManager.createSDK();
        GameSDKManager.getSDK().init2(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDKManager.getSDK().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDKManager.getSDK().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSDKManager.getSDK().destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDKManager.getSDK().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameSDKManager.getSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GameSDKManager.getSDK().onWindowFocusChanged(hasFocus);
    }
}
