/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId, registers the activity
 * with the application object, and prepares the fragment manager, a fling gesture detector and its
 * distance. Only then does it call initViews, so subclasses can use those fields there. onDestroy
 * unregisters the activity from the application. Each base context is wrapped by
 * CalligraphyContextWrapper.
 */
package cn.talnovex.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;

import cn.talnovex.VcameraApp;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.a.b;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set from a dimension resource in onCreate, before initViews runs.
     */
    float gestureDistance;
    boolean gestureHandled;
    protected VcameraApp app;
    public IWXAPI wxApi;
    protected FragmentManager fragmentManager;
    protected GestureDetector gestureDetector;

    /**
     * Does nothing when the back stack is empty; otherwise pops one entry synchronously.
     */
    void popBackStack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Must be called before isWxInstalled or isWxTimelineSupported, because both use wxApi, which
     * is null until this runs.
     */
    protected void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public boolean isWxTimelineSupported() {
        // Timeline sharing requires the installed app to report a supported API level at or above
        // this fixed threshold.
        return wxApi.getWXAppSupportAPI() >= 553779201;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        app = (VcameraApp) getApplication();
        app.addActivity(this);
        fragmentManager = getSupportFragmentManager();
        gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
        gestureDistance = getResources().getDimension(2131099740);
        initViews();
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }

}
