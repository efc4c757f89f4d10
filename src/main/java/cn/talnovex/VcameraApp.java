/*
 * Keeps one process-wide, static list of live activities in the order they were added, and treats
 * the last entry as the top activity. Activities join through addActivity and leave through
 * removeActivity, and the finish helpers walk that shared list from the end. On startup, onCreate
 * stores this instance in a static field, sets up the database, and sets a default font. exit
 * finishes every activity, releases the dialog, thread-pool and gallery-cache singletons, and then
 * ends the process.
 */
package cn.talnovex;

import android.app.Activity;
import android.app.Application;

import cn.talnovex.dao.DBService;
import cn.talnovex.domain.CompressBmpThread;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.ui.view.TextField;
import cn.talnovex.utils.CollectionUtils;

import com.umeng.fb.d.b;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class VcameraApp extends Application {
    public static final float VERSION = 1.0f;

    public static CompressBmpThread mCompressBmpThread;
    public static VcameraApp mVcameraApp;
    /**
     * This list is shared by every caller. Its insertion order defines which activity is on top.
     */
    private static List<Activity> mActivities = new ArrayList<Activity>();

    /**
     * Acts only when more than one activity is registered. It calls finish on each entry that is
     * not a TakePicActivity. Entries stay in the list, since finish only asks each activity to
     * close.
     */
    public static void finishNoTakePicActivity() {
        if (CollectionUtils.isNotEmpty(mActivities) && mActivities.size() > 1) {
            for (int i = mActivities.size() - 1; i >= 0; --i) {
                Activity activity = mActivities.get(i);
                if (!(activity instanceof TakePicActivity)) {
                    activity.finish();
                }
            }
        }
    }

    public static VcameraApp getAppContext() {
        return mVcameraApp;
    }

    /**
     * Throws IndexOutOfBoundsException when no activity is registered.
     */
    public static Activity getTopActivity() {
        return mActivities.get(mActivities.size() - 1);
    }

    public void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void exit() {
        if (CollectionUtils.isNotEmpty(mActivities)) {
            for (Activity activity : mActivities) {
                activity.finish();
            }
        }
        // The list is cleared after the loop, not inside it. Removing entries during the for-each
        // would throw ConcurrentModificationException.
        mActivities.clear();
        DialogManager.releaseInstance();
        ThreadPoolManager.getInstance().release();
        GalleryCache.release();
        // Ends the process, so nothing after this call runs.
        System.exit(0);
    }

    /**
     * Finishes every activity except the last one added. With a single activity it does nothing.
     */
    public void finishNoTopActivity() {
        if (CollectionUtils.isNotEmpty(mActivities) && mActivities.size() > 1) {
            for (int i = mActivities.size() - 2; i >= 0; --i) {
                Activity activity = mActivities.get(i);
                activity.finish();
            }
        }
    }

    public List<Activity> getActivities() {
        return mActivities;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initDatabase, because DBOpenHelper's constructor takes
        // getAppContext() as its Context.
        mVcameraApp = this;
        DBService.initDatabase();
        b.a(this).a(false);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("font/custom_font2.ttf")
                .setFontAttrId(2130771970)
                .addCustomStyle(TextField.class, 2130771975)
                .build());
    }

    public void removeActivity(Activity activity) {
        if (mActivities.contains(activity)) {
            mActivities.remove(activity);
        }
    }

    /**
     * Replaces the shared list with the caller's own list. Later add and remove calls then change
     * that list.
     */
    public void setActivities(List<Activity> activities) {
        VcameraApp.mActivities = activities;
    }
}
