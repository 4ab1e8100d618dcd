/*
 * Stand-in for the GameBoos SDK's answer to init.
 */
package com.gameboos.sdk.callback;

public class InitResult extends Result {
    public InitResult(int code) {
        super(Type.INIT, code);
    }
}
