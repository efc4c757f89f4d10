/*
 * Stand-in for the renamed image loader's stream helper (com.loader.core.utils.IoUtils): hands on
 * to universal-image-loader's IoUtils.
 */
package com.loader.core.utils;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        com.nostra13.universalimageloader.utils.IoUtils.closeSilently(closeable);
    }
}
