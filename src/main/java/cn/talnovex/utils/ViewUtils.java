/*
 * Measures a view's natural height and registers or sends in-app broadcasts keyed by an action and
 * a category. The send methods address each intent to this app's own package and differ only in
 * the type of extra they carry. registerReceiver builds a matching filter and restricts who may
 * deliver to it, depending on the platform level.
 */
package cn.talnovex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import cn.talnovex.VcameraApp;

import java.io.Serializable;

public class ViewUtils {
    /** 应用自身的签名级权限（见 AndroidManifest.xml），API 33 以下只接收持有它的发送方 */
    public static final String APP_BROADCAST_PERMISSION = "cn.talnovex.permission.APP_BROADCAST";

    public ViewUtils() {
    }


    public static int measureHeight(View view) {
        // Size 0 with UNSPECIFIED lets the view take whatever size it wants, so the result is its
        // unconstrained height.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }


    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, String action, String category){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // The filter holds one action and one category; an intent matches only if every category
        // it carries is in the filter, so the category passed to the send methods must be this
        // same string.
        intentFilter.addCategory(category);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only broadcasts from this
            // app reach it.
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The null handler means onReceive runs on the main thread.
            context.registerReceiver(broadcastReceiver, intentFilter, APP_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * 发送广播
     * @param action
     * @param category
     */
    public static void sendBroadcast(String action, String category){
        Intent intent = new Intent();
        intent.addCategory(category);
        intent.setAction(action);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(VcameraApp.getAppContext().getPackageName());
        VcameraApp.getAppContext().sendBroadcast(intent);
    }

    /**
     * 携带整型参数发送广播
     * @param action
     * @param category
     * @param key
     * @param value
     */
    public static void sendBroadcastWithInt(String action, String category, String key, int value){
        Intent intent = new Intent();
        intent.addCategory(category);
        intent.setAction(action);
        // This resolves to the int overload of putExtra; the receiver must read the value with the
        // same key and type.
        intent.putExtra(key,value);
        intent.setPackage(VcameraApp.getAppContext().getPackageName());
        VcameraApp.getAppContext().sendBroadcast(intent);
    }

    /**
     * 携带字符串参数发送广播
     * @param action
     * @param category
     * @param key
     * @param value
     */
    public static void sendBroadcastWithString(String action, String category, String key, String value){
        Intent intent = new Intent();
        intent.addCategory(category);
        intent.setAction(action);
        intent.putExtra(key,value);
        intent.setPackage(VcameraApp.getAppContext().getPackageName());
        VcameraApp.getAppContext().sendBroadcast(intent);
    }

    /**
     * 携带任意执行了序列化的【对象】参数发送广播
     * @param action
     * @param category
     * @param key
     * @param value
     */
    public static void sendBroadcastWithSerializable(String action, String category, String key, Serializable value){
        Intent intent = new Intent();
        intent.addCategory(category);
        intent.setAction(action);
        intent.putExtra(key, value);
        intent.setPackage(VcameraApp.getAppContext().getPackageName());
        VcameraApp.getAppContext().sendBroadcast(intent);
    }

}
