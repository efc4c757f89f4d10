/*
 * Passes image-loader results to an ImageCropView. A finished load gives its bitmap to
 * applyBitmap. A failure goes to the default listener's handling, and the start of a load does
 * nothing.
 */
package cn.talnovex.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.fans.loader.FanImageLoader.DefaultLoadingListener;
import com.fans.loader.internal.core.assist.FailReason;

class CropImageLoadingListener extends DefaultLoadingListener {

    final ImageCropView imageCropView;

    CropImageLoadingListener (ImageCropView view) {
        this.imageCropView = view;
    }

    /**
     * Left empty, so the crop view shows nothing while the load is pending.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        imageCropView.applyBitmap(loadedImage);
    }
}
