/*
 * Builds the crop toolbar with width and height sliders and a lock toggle, and reports changes to
 * PictureEditor as Observable messages. The singleton registers PictureEditor when created;
 * createView inflates a new layout on each call, restores the lock state from the lock_cut setting
 * and attaches the two slider listeners. While locked, CropWidthListener and CropHeightListener
 * update the labels and the width and height fields and send type 13; the lock button sends type
 * 12 with the new state.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.domain.Message;
import cn.talnovex.ui.controller.PictureEditor;
import cn.talnovex.utils.SettingsStore;

import java.util.Observable;

/**
 * ClassName:CropBottomPanel <br/>
 * Function: 裁剪底部面板<br/>
 */
public class CropBottomPanel extends Observable implements View.OnClickListener{

	private Context context;
	private static CropBottomPanel instance;
	
	public CropBottomPanel(Context context){
		this.context = context;
	}
	
	public static CropBottomPanel getInstance(Context context) {
		
		if (null == instance) {
			instance = new CropBottomPanel(context);
			instance.addObserver(PictureEditor.getInstance());
		}
		
		return instance;
	}
	

	// UI数据
	int width = 1;
	int height = 1;

	TextView widthLabel;
	TextView heightLabel;
	
	LockState lockState;
	
	void notifyChange(Message msg){
		setChanged();
		// Marks the Observable changed first so the message reaches observers; the slider
		// listeners call this too.
		notifyObservers(msg);
	}
	
	/**
	 * 释放资源
	 */
	public static void release(){
		
		// Removes observers and the singleton; the next getInstance builds a new panel with a
		// fresh context.
		if (null != instance) {
			instance.deleteObservers();
			instance = null;
		}
	}
	
	//----------------------------------------------------------------------------------------CUSTOM UI
	
	// 自定义视图
	private View view;

	private ImageView lockButton;

	// 宽与高seek
	private SeekBar widthBar;
	private SeekBar heightBar;
	
	/**
	 * 创建裁剪底部面板
	 */
	public View createView() {
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(2130903094, null);
		
		// 锁定比例操作
		lockButton = (ImageView) view.findViewById(R.id.crop_lock_button);
		
		// 宽度滑动
		widthBar = (SeekBar) view.findViewById(R.id.bar_x);
		width = widthBar.getProgress();
		
		// 高度滑动
		heightBar = (SeekBar) view.findViewById(R.id.bar_y);
		height = heightBar.getProgress();
		
		// X,Y轴的范围显示
		widthLabel = (TextView) view.findViewById(R.id.x_label);
		heightLabel = (TextView) view.findViewById(R.id.y_label);
		
		// 监听事件
		lockButton.setOnClickListener(this);
		widthBar.setOnSeekBarChangeListener(widthListener);
		heightBar.setOnSeekBarChangeListener(heightListener);

		// 设置初始的锁定状态
		if (SettingsStore.getBoolean("lock_cut")) {
			
			lockButton.setImageResource(2130837669);
			widthBar.setEnabled(true);
			heightBar.setEnabled(true);		
			lockState = LockState.LOCK;
			
		} else {
			
			lockButton.setImageResource(2130837761);
			widthBar.setEnabled(false);
			heightBar.setEnabled(false);
			lockState = LockState.UNLOCK;
		}
		
		view.setTag("CropBottom");
		
		return view;
	}

	

	// --------------------------------------------- 监听器设置滚动条----------------------------------------------
	
	private SeekBar.OnSeekBarChangeListener widthListener = new CropWidthListener(this);
	
	/**
	 * Created together with the panel and reused by every createView, so they always write into
	 * this instance.
	 */
	private SeekBar.OnSeekBarChangeListener heightListener = new CropHeightListener(this);
	
	// ---------------------------------------------- 按钮事件动作 ----------------------------------------------------

	@Override
	public void onClick(View v) {
		
		// Flips the state, swaps the icon and slider enablement, then sends type 12 whose extra is
		// true when now locked.
		if (lockState != LockState.LOCK) {

			lockState = LockState.LOCK;
			lockButton.setImageResource(2130837669);
			
			widthBar.setEnabled(true);
			heightBar.setEnabled(true);
		} else {

			lockState = LockState.UNLOCK;
			lockButton.setImageResource(2130837761);
			
			widthBar.setEnabled(false);
			heightBar.setEnabled(false);
		}

		Message msg = new Message();
		msg.setType(12);
		msg.setExtra(lockState == LockState.LOCK);
		notifyChange(msg);
	}
	

}
