/*
 * Stand-in for the renamed image loader's size class (com.fans.loader): universal-image-loader's
 * ImageSize under this name.
 */
package com.fans.loader.internal.core.assist;

public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {
    public ImageSize(int width, int height) {
        super(width, height);
    }
}
