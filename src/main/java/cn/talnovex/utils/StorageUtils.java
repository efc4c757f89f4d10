/*
 * Gives each use its own numbered folder under the app's cache directory, creating it on demand,
 * and builds image-loader settings whose unlimited disk cache lives in that folder; for example,
 * type 2 gives cache2.
 */
package cn.talnovex.utils;

import android.content.Context;

import cn.talnovex.VcameraApp;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 缓存目录（不存在则创建），以及图片加载器的配置
 */
public class StorageUtils {
    /** 缓存目录，type 区分用途（2：缩略图） */
    public static File getCacheDir(int type) {
        File dir = new File(VcameraApp.getAppContext().getCacheDir(), "cache" + type);
        // The result is ignored because mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /** 图片加载器的配置，磁盘缓存放在该类型的缓存目录 */
    public static ImageLoaderConfiguration createLoaderConfig(int type) {
        Context context = VcameraApp.getAppContext();
        return new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(getCacheDir(type)))
                .build();
    }
}
