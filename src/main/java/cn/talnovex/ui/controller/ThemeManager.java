/*
 * Singleton that drives the shared Titlebar: init binds a context and titlebar, and setup picks a
 * menu type that decides the title and what the left and right buttons do. In type 1 the left
 * button launches the camera and the right calls the gallery fragment's select action. In type 2
 * the left goes back, and the right either opens a transform popup or posts new Message(8) to
 * observers, depending on the right-button text. Both buttons share one timestamp and ignore taps
 * within 1200 ms of the last accepted one.
 */
package cn.talnovex.ui.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.domain.Message;
import cn.talnovex.service.camera.TitlebarCallback;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.adapter.TransformListAdapter;
import cn.talnovex.ui.gallery.GalleryFragment;
import cn.talnovex.ui.view.Titlebar;

import java.util.Observable;

/**
 * 主题相关的Activity样式管理器
 * 
 * 管理titlebar样式、标题、右侧导航菜单弹框
 *
 */
@SuppressLint("InflateParams") 
public class ThemeManager extends Observable implements TitlebarCallback {
	// 实例
	private static ThemeManager instance;
	private Titlebar titlebar;
	/**
	 * Package-visible so TransformItemClickListener can send broadcasts through the context and
	 * dismiss the popup.
	 */
	Context context;
	PopupWindow popup;
	
	/**
	 * 0 until setup runs; any type other than 1 or 2 makes both buttons do nothing.
	 */
	private int menuType = 0;
	// 最后一次点击标题栏按钮的时间
	private long lastClickTime = 0L;
	
	private ThemeManager() {
		
	}
	
	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	private void postMessage(Message msg) {
		// 标记已改变
		setChanged();
		// 通知观察者
		notifyObservers(msg);
	}
	
	public static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}
	
	/**
	 * The next getInstance then starts with no titlebar or context, so init must be called again
	 * before any titlebar method.
	 */
	public static void clearInstance() {
		if (instance != null) {
			instance = null;
		}
	}

    // 展示右侧导航弹框
	private void showPopup() {
		// A new popup is built only when none is showing, so repeated taps do not stack windows.
		if (popup == null || !popup.isShowing()) {
			View view = LayoutInflater.from(context).inflate(R.layout.filter_list_layout, null);
	        ListView listView = (ListView) view.findViewById(R.id.filter_list_view);
	        TransformListAdapter adapter = new TransformListAdapter(context);
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(new TransformItemClickListener(this, adapter));
	        int width = Math.round(context.getResources().getDimension(
	        		R.dimen.popup_width));
	        int height = Math.round(context.getResources().getDimension(
	        		R.dimen.popup_height));
	        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	        int screen_width = displayMetrics.widthPixels;
	        popup = new PopupWindow(view, width, height);
	        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.app_shadow)));
	        popup.setFocusable(true);
	        // The x offset of screen width minus popup width pushes the popup to the right edge
	        // under the titlebar; e.g. a 1080 px screen and a 400 px popup give offset 680.
	        popup.showAsDropDown(titlebar, screen_width - width, 0);
		}
    }

	@Override
	public void onLeftClick() {
		long now = System.currentTimeMillis();
		// Taps less than 1200 ms after the last accepted tap are dropped; e.g. one 1000 ms later
		// is ignored, one 1300 ms later runs.
		boolean valid = now - lastClickTime > 1200;
		if (!valid) return;
		lastClickTime = System.currentTimeMillis();
		switch (menuType) {
		case 1:
			TakePicActivity.launch(context);
			break;
		// Type 2 assumes the context is a MainActivity.
		case 2:
			((MainActivity)context).handleBack();
			break;
		default:;
		}
	}

    /**
     * 设置右侧按钮文字
     */
	public void setRightText(int resId) {
		titlebar.setRightTxt(resId);
	}

    /**
     * 初始化Titlebar
     */
	public void setup(int type, Bundle extras) {
		menuType = type;
		titlebar.setListener(this);
		switch (type) {
		case 1:
			// Without extras the title falls back to the picture action string; with extras the
			// int under "title" is used, 0 if absent.
			int resId = extras != null ? extras.getInt("title") : R.string.action_picture;
			titlebar.setTitleName(resId);
			titlebar.setRightTxt(R.string.action_edit);
			titlebar.setLeftIv(R.drawable.back_zone_pressed);
			break;
		case 2:
			// The index text fills the preview title format; without extras it reads 0/0.
			String index = extras != null ? extras.getString("index") : "0/0";
			titlebar.setTitleName(String.format(context.getResources().getString(R.string.preview_title), index));
			titlebar.setRightTxt(R.string.share_year_guide_title);
			titlebar.setLeftIv(R.drawable.camera_back_selector);
			break;
		default:break;
		}
	}
	
	public void init(Context context, Titlebar titlebar) {
		this.titlebar = titlebar;
		this.context = context;
	}
	
	public void setTitle(String title) {
		titlebar.setTitleName(title);
		switch (menuType) {
		default:
			return;
		}
	}

	public void onTitleClick() {

	}

    public void setTitleRes(int resId) {
		titlebar.setTitleName(resId);
	}

	public String getString(int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public void onRightIconClick() {

	}

	@Override
	public void onRightTextClick() {
		long now = System.currentTimeMillis();
		boolean valid = now - lastClickTime > 1200;
		if (!valid) return;
		lastClickTime = System.currentTimeMillis();
		switch (menuType) {
		// Type 1 assumes a MainActivity whose current fragment is a GalleryFragment.
		case 1:
			((GalleryFragment) ((MainActivity)context).currentFragment()).handleSelectAction();
			break;
		// 预览界面右侧按钮文字有两种状态
		case 2:
			// The right text picks the action, so changing it to the delete label switches this
			// button from opening the popup to posting the message.
			if (getRightText().equals(getString(R.string.share_year_guide_title))) {
				showPopup();
		    } else if (getRightText().equals(getString(R.string.global_delete))) {
		    	postMessage(new Message(8));
		    }
			break;
		default:break;
		}
	}

    /**
     * 右侧文字为刷新时重置为编辑
     */
	public void resetRightTextIfDefault() {
		String res = context.getString(R.string.action_refresh);
		if (res.equals(getRightText())) {
			setRightText(R.string.action_edit);
		}
	}

    /**
     * 获取右侧菜单文字
     */
	public String getRightText() {
		// Without a titlebar the cancel label is returned, which matches neither branch in
		// onRightTextClick.
		if (titlebar != null) {
			return titlebar.getRightTxt();
		} else {
			return context.getResources().getString(R.string.action_cancel);
		}
	}

    /**
     * popup弹出菜单是否正在显示
     * @return true-正在显示 false-未显示
     */
	public boolean isPopupShowing() {
		return popup != null && popup.isShowing();
	}

    /**
     * 关闭并释放右侧导航弹框
     */
	public void dismissPopup() {
		popup.dismiss();
		popup = null;
	}

}
