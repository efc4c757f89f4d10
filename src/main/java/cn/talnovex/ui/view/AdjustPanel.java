/*
 * Shows a five-option adjustment toolbar and a shared slider panel, and reports slider results to
 * PictureEditor as Observable messages. getInstance keeps one panel and registers PictureEditor
 * once. getView inflates and wires the toolbar on first use and prepares the slider container, so
 * it must run before onClick or hideSeekPanel. A toolbar click picks an option ID and a default
 * range, highlights the option, resets the slider and attaches the slider panel through
 * MainActivity. AdjustSeekListener turns the released slider position into a value and calls
 * notifyValue.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.domain.Message;
import cn.talnovex.service.camera.EmptySeekBarListener;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.controller.PictureEditor;

import java.util.Observable;

/**
 * 调整参数
 */
public class AdjustPanel extends Observable implements View.OnClickListener{

	private Context context;

	/**
	 * Singleton; the context from the first getInstance call is kept until release clears this
	 * field.
	 */
	private static AdjustPanel instance;

	public AdjustPanel(Context context) {
		this.context = context;
	}

	/**
	 * 获取实例
	 */
	public static AdjustPanel getInstance(Context context) {
		// Later calls ignore their context argument; PictureEditor is added as observer only when
		// the panel is created, so it is registered once per instance.
		if (null == instance) {
			instance = new AdjustPanel(context);
			instance.addObserver(PictureEditor.getInstance());
		}

		return instance;
	}

	
	/**
	 * Current option: -1 means none, 1001 to 1005 match the five toolbar entries in onClick;
	 * AdjustSeekListener reads it to choose its conversion.
	 */
	int selectedId = -1;
	
	void notifyValue(int extra) {	
		// setChanged is required, otherwise Observable.notifyObservers delivers nothing; the
		// message carries type 11, the option ID as object and the converted value as extra.
		setChanged();
		Message msg = new Message();
		msg.setType(11);
		msg.setObject(selectedId);
		msg.setExtra(extra);
		notifyObservers(msg);
	}

	/**
	 * Identity search over the buttons built in getView; a view that is not among them yields 0,
	 * so the first option gets highlighted.
	 */
	private int indexOfButton(View v) {

		for (int i = 0; i < buttons.length; i++) {

			if (v == buttons[i]) {

				return i;
			}
		}

		return 0;
	}

	/**
	 * The button at index gets its selected icon and highlight colour, every other one the normal
	 * icon and white text; an index of -1 resets all five. Needs the arrays filled by getView.
	 */
	private void highlightButton(int index) {

		for (int i = 0; i < buttons.length; i++) {

			if (index == i) {
				icons[i].setImageResource(selectedIcons[i]);
				labels[i].setTextColor(context.getResources().getColor(
						2131361848));
			} else {
				icons[i].setImageResource(normalIcons[i]);
				labels[i].setTextColor(context.getResources().getColor(
						android.R.color.white));
			}
		}
	}

	/**
	 * 释放资源
	 */
	public static void release() {

		// Clearing rootView makes the next getView inflate again; with observers removed and the
		// singleton nulled, the next getInstance builds a new panel and registers PictureEditor
		// again.
		if (null != instance) {
			instance.setView(null);
			instance.deleteObservers();
			instance = null;
		}
	}


	//----------------------------------------------------------------------------CUSTOM VIEWS

	// 调整参数的滚动条
	private RelativeLayout seekContainer;
	private SeekBar seekBar;

	
	/**
	 * Inflates the slider container only once, hidden and at progress 0 with its listener
	 * attached; onClick later sets the range and showSeekPanel attaches it.
	 */
	private void ensureSeekPanel(){
		if (null == seekContainer) {
			seekContainer = (RelativeLayout) LayoutInflater.from(context)
					.inflate(2130903090, null);
			seekBar = (SeekBar) seekContainer.findViewById(R.id.adjust_seek_bar);
			seekBar.setProgress(0);
			seekContainer.setVisibility(View.INVISIBLE);
			seekBar.setOnSeekBarChangeListener(createSeekListener());
		}
	}
	
	private EmptySeekBarListener createSeekListener(){
		return new AdjustSeekListener(this);
	}
	
	private void showSeekPanel() {

		
		build: {

			// 距离底部的边距为两个尺寸之差
			int buttonHeight = Math.round(context.getResources().getDimension(
					2131099833));

			int offsetHeight = Math.round(context.getResources().getDimension(
					2131099855));

			// The margin is the difference of two dimensions, e.g. a 60 px button height and a 10
			// px offset leave 50 px.
			int bottomMargin = buttonHeight - offsetHeight;

			// 滚动条自己的高度
			int selffHeight = Math.round(context.getResources().getDimension(
					2131099797));

			// Full width and its own fixed height, pinned to the parent's bottom edge and raised
			// by bottomMargin; the context must be a MainActivity for the cast below.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					selffHeight);

			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			rlp.bottomMargin = bottomMargin;

			((MainActivity) context).showViewAnimated(seekContainer, rlp,
					null);

		}
	}

	
	private View rootView;

	// 5个选项
	private LinearLayout firstButton;
	private LinearLayout secondButton;
	private LinearLayout thirdButton;
	private LinearLayout fourthButton;
	private LinearLayout fifthButton;

	// 5个选项的图标
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
	private ImageView fourthIcon;
	private ImageView fifthIcon;

	// 5个选项的文字
	private TextView firstLabel;
	private TextView secondLabel;
	private TextView thirdLabel;
	private TextView fourthLabel;
	private TextView fifthLabel;

	// 辅助方便管理选项的数组
	private LinearLayout[] buttons;
	private ImageView[] icons;
	private int[] normalIcons;
	private int[] selectedIcons;
	private TextView[] labels;

	/**
	 * The first call inflates the toolbar, sends each button's clicks to this panel and fills
	 * parallel arrays indexed 0 to 4; later calls only clear the highlight. Both paths ensure the
	 * slider panel exists and clear the selection, so a reopened toolbar starts with nothing
	 * chosen.
	 */
	public View getView() {

		if (null == rootView) {

			rootView = LayoutInflater.from(context).inflate(
					2130903089, null);

			firstButton = (LinearLayout) rootView.findViewById(R.id.row_1_tab_1);
			firstIcon = (ImageView) firstButton.findViewById(R.id.row_1_img_1);
			firstLabel = (TextView) firstButton.findViewById(R.id.row_2_img_1);

			secondButton = (LinearLayout) rootView.findViewById(R.id.row_1_tab_2);
			secondIcon = (ImageView) secondButton.findViewById(R.id.row_1_img_2);
			secondLabel = (TextView) secondButton.findViewById(R.id.row_2_img_2);

			thirdButton = (LinearLayout) rootView.findViewById(R.id.row_1_tab_3);
			thirdIcon = (ImageView) thirdButton.findViewById(R.id.row_1_img_3);
			thirdLabel = (TextView) thirdButton.findViewById(R.id.row_2_img_3);

			fourthButton = (LinearLayout) rootView.findViewById(R.id.row_1_tab_4);
			fourthIcon = (ImageView) fourthButton.findViewById(R.id.row_1_img_4);
			fourthLabel = (TextView) fourthButton.findViewById(R.id.row_2_img_4);

			fifthButton = (LinearLayout) rootView.findViewById(R.id.row_1_tab_5);
			fifthIcon = (ImageView) fifthButton.findViewById(R.id.row_1_img_5);
			fifthLabel = (TextView) fifthButton.findViewById(R.id.row_2_img_5);

			firstButton.setOnClickListener(this);
			secondButton.setOnClickListener(this);
			thirdButton.setOnClickListener(this);
			fourthButton.setOnClickListener(this);
			fifthButton.setOnClickListener(this);

			buttons = new LinearLayout[] { firstButton, secondButton,
					thirdButton, fourthButton, fifthButton };

			icons = new ImageView[] { firstIcon, secondIcon, thirdIcon,
					fourthIcon, fifthIcon };

			// Entry i is the unselected icon for button i; selectedIcons holds the matching
			// highlighted one.
			normalIcons = new int[] { 2130837575,
					2130837569, 2130837571,
					2130837573, 2130837567 };

			selectedIcons = new int[] { 2130837576,
					2130837570,
					2130837572,
					2130837574, 2130837568 };

			labels = new TextView[] { firstLabel, secondLabel, thirdLabel,
					fourthLabel, fifthLabel };

			rootView.setTag("AdjustChild");

		} else {

			highlightButton(-1);
		}

		ensureSeekPanel();
		selectedId = -1;
		
		return rootView;
	}

	/**
	 * release passes null here so the next getView inflates anew.
	 */
	public void setView(View view) {
		this.rootView = view;
	}

	/**
	 * 隐藏SEEK面板
	 */
	public boolean hideSeekPanel() {
		
		// Hides only when both container and bar are visible; seekContainer is used without a null
		// check, so getView must have run. Returns false in every case.
		if (seekContainer.getVisibility() == View.VISIBLE && seekBar.getVisibility() == View.VISIBLE) {
			((MainActivity) context).hideViewFromContent(seekContainer);
		}
		
		return false;
	}

	
	
	@Override
	public void onClick(View v) {

		int max = 0;
		int progress = 0;
		// Shadows the field; an unrecognised view ID leaves max 0, progress 0 and -1.
		int selectedId = -1;

		switch (v.getId()) {

		case R.id.row_1_tab_1:

			// Starts at 0 of 270, which AdjustSeekListener maps to 0 / 30 + 1 = 1.
			progress = 0;
			max = 270;
			selectedId = 1001;

			break;

		case R.id.row_1_tab_2:

			// Default progress sits at the middle of each signed range, so e.g. 256 of 512 becomes
			// 256 - 256 = 0.
			progress = 256;
			max = 512;
			selectedId = 1002;

			break;

		case R.id.row_1_tab_3:

			progress = 180;
			max = 360;
			selectedId = 1003;

			break;

		case R.id.row_1_tab_4:

			progress = 100;
			max = 200;
			selectedId = 1004;

			break;

		case R.id.row_1_tab_5:

			progress = 256;
			max = 512;
			selectedId = 1005;

			break;
		}

		// 切换选中项
		if (selectedId != this.selectedId) {
			
			// Highlight changes only with a new option; clicking the same option again still
			// resets the slider below.
			int index = indexOfButton(v);
			this.selectedId = selectedId;
			highlightButton(index);
		}

		// 初始化SEEK
		seekBar.setMax(max);
		// A programmatic setProgress does not fire onStopTrackingTouch, so this reset sends
		// nothing to PictureEditor; only a user release does.
		seekBar.setProgress(progress);

		// 显示SEEK面板
		if (null == seekContainer.getParent()) {

			// A null parent means the container is not attached; while it is shown, clicks only
			// update its range.
			showSeekPanel();
		}
	}

}
