/*
 * Stand-in for the GameBoos SDK's callback, which the game registers for the SDK's answers.
 */
package com.gameboos.sdk.callback;

public interface IGBCallback {
    void onResponse(Result result);

    void onError(Exception e);
}
