package com.velvato.game.sdks;

import android.content.Intent;
import android.os.Bundle;

/**
 * What Unity's scripts and GameActivity call on the SDK of this build. The lifecycle calls do
 * nothing here; an SDK that needs them overrides them.
 */
public abstract class GameSDKInterface {
    public abstract void init();

    public abstract void init2(Bundle savedInstanceState);

    public abstract void login();

    public abstract void logout();

    public abstract void pay(String data);

    public abstract void createRole(String data);

    public abstract void enterScene(String data);

    public abstract void roleUpgrade(String data);

    public abstract void quitGame();

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
