/*
 * Null-tolerant emptiness checks for collections and maps, plus a pixel-count label for a camera
 * resolution.
 */
package cn.talnovex.utils;

import android.hardware.Camera;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    /** 判断一个 Collection 是否非空 */
    public static boolean isCollectionNotEmpty(Collection<?> list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            result = true;
        }
        return result;
    }

    /** 判断一个 Map 是否非空 */
    public static boolean isMapNotEmpty(Map<?, ?> map) {
        boolean result = false;
        if (map != null && map.size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Same result as isCollectionNotEmpty: null and empty both give false.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /**根据传入的分辨率计算像素个数，以万为单位*/
    public static String formatSize(Camera.Size size) {
        // Rounds to the nearest ten thousand: 1920x1080 is 2073600, plus 5000 is 2078600, divided
        // gives 207, so the label is "207万".
        int result = ((size.width * size.height) + 5000) / 10000;
        if (result > 0) {
            return result + "万";
        } else {
            // Below 5000 pixels the rounded count is 0, so the raw number is returned, e.g. "3072"
            // for 64x48.
            return (size.width * size.height) + "";
        }
    }

}
