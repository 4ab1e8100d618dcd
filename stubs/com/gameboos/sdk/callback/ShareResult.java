/*
 * Stand-in for the GameBoos SDK's answer to a share: the id of the post it made.
 */
package com.gameboos.sdk.callback;

public class ShareResult extends Result {
    private final String postId;

    public ShareResult(int code, String postId) {
        super(Type.SHARE, code);
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
