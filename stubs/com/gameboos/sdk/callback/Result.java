/*
 * Stand-in for the GameBoos SDK's answer: what it answers (its type) and a code, 0 for success.
 */
package com.gameboos.sdk.callback;

public class Result {
    public enum Type { INIT, LOGIN, PAY, LOGOUT, SHARE }

    private final Type type;
    int code;

    public Result(Type type, int code) {
        this.type = type;
        this.code = code;
    }

    public Type getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", code=" + code + "}";
    }
}
