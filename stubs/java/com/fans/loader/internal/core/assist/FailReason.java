/*
 * Stand-in for the renamed image loader's failure reason (com.fans.loader): carries
 * universal-image-loader's reason.
 */
package com.fans.loader.internal.core.assist;

public class FailReason {
    private final com.nostra13.universalimageloader.core.assist.FailReason reason;

    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        this.reason = reason;
    }

    public Throwable getCause() {
        return reason.getCause();
    }
}
