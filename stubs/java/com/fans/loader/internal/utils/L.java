/*
 * Stand-in for the renamed image loader's log switch (com.fans.loader): hands on to
 * universal-image-loader's L.
 */
package com.fans.loader.internal.utils;

public class L {
    public static void writeLogs(boolean write) {
        com.nostra13.universalimageloader.utils.L.writeLogs(write);
    }
}
