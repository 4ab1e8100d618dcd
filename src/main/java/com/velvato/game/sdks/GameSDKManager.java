package com.velvato.game.sdks;

/**
 * Creates the SDK of this build for GameActivity and hands it to Unity's scripts.
 */
public class GameSDKManager {
    /** The SDK type number of this build; it prefixes the payextinfo of each payment. */
    private static final int SDK_TYPE = 3;
    private static GameSDKInterface sdk;

    public static int getSDKType() {
        return SDK_TYPE;
    }

    /** Called from GameActivity.onCreate, after GameActivity.This is set. */
    public static void createSDK() {
        sdk = new GameSDK();
    }

    public static GameSDKInterface getSDK() {
        return sdk;
    }
}
