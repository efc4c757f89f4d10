/*
 * Stand-in for an image loader shipped under another name (com.fans.loader): one request per
 * create(uri), with the members the app calls, handing on to universal-image-loader 1.9.5
 * (com.nostra13.universalimageloader), which loads, caches and shows the image.
 */
package com.fans.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.fans.loader.internal.core.assist.FailReason;
import com.fans.loader.internal.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class FanImageLoader {
    /** Display type that fades the image in over the fade-in time. */
    public static final int DISPLAY_FADE_IN = 2;

    private final String uri;
    private ImageSize showSize;
    private int displayType;
    private int fadeInTime = 300;
    private Drawable defaultDrawable;
    private DefaultLoadingListener listener;

    private FanImageLoader(String uri) {
        this.uri = uri;
    }

    public static void init(Context context, ImageLoaderConfiguration config) {
        ImageLoader.getInstance().init(config);
    }

    public static FanImageLoader create(String uri) {
        return new FanImageLoader(uri);
    }

    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** Drops the cached copies of one image (memory at that size, and disk). */
    public static void removeDiskCache(String uri, ImageSize size) {
        ImageLoader loader = ImageLoader.getInstance();
        loader.getMemoryCache().remove(MemoryCacheUtils.generateKey(uri, size));
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }

    public FanImageLoader setShowSize(int width, int height) {
        showSize = new ImageSize(width, height);
        return this;
    }

    public FanImageLoader setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public FanImageLoader setFadeInTime(int fadeInTime) {
        this.fadeInTime = fadeInTime;
        return this;
    }

    public FanImageLoader setDefaultDrawable(Drawable drawable) {
        this.defaultDrawable = drawable;
        return this;
    }

    public FanImageLoader setImageLoadinglistener(DefaultLoadingListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads the image and shows it in the view. */
    public void into(ImageView view) {
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view), options(), showSize, bridge(), null);
    }

    /** Loads the image and hands it to the listener only. */
    public void load() {
        ImageLoader.getInstance().loadImage(uri, showSize, options(), bridge());
    }

    private DisplayImageOptions options() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(!uri.startsWith("file://")).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultDrawable != null) {
            builder.showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable)
                    .showImageOnFail(defaultDrawable);
        }
        if (displayType == DISPLAY_FADE_IN) {
            builder.displayer(new FadeInBitmapDisplayer(fadeInTime));
        }
        return builder.build();
    }

    private ImageLoadingListener bridge() {
        final DefaultLoadingListener l = listener;
        if (l == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                l.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                l.onLoadingFailed(imageUri, view, new FailReason(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                l.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };
    }

    /** Listener with empty steps; callers override the ones they need. */
    public static class DefaultLoadingListener {
        public void onLoadingStarted(String imageUri, View view) {
        }

        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }
    }
}
