/*
 * Drives the picture screen's bottom menu and reports the chosen action or tool to PictureEditor
 * as Observable messages. One field, view, holds either the normal layout with share, edit and
 * delete or the tool layout, and its tag decides which; asking for the other layout inflates it
 * anew. Clicks pass an 800 ms debounce, close the smoothing popup unless smoothing was chosen,
 * then highlight the tool icon, show its panel through PanelManager or MainActivity, and send a
 * Message. The smoothing tool lazily builds an EffectListController and a vertical level bar whose
 * selection and level go out as type 10.
 */
package cn.talnovex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.domain.Message;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.adapter.EffectAdapter;
import cn.talnovex.ui.adapter.OnItemSelectListener;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.ui.controller.PanelManager;
import cn.talnovex.ui.controller.PictureEditor;

import java.util.Observable;

/**
 * 编辑图片界面
 */
@SuppressLint("InflateParams")
public class EditPictureMenu extends Observable implements View.OnClickListener,
		OnItemSelectListener {

	// 上下文对象
	private Context context;

	private static EditPictureMenu instance;
	
	public EditPictureMenu(Context context){
		this.context = context;
		// PictureEditor is registered in the constructor, so every new instance observes it.
		addObserver(PictureEditor.getInstance());
	}
	
	/**
	 * The context from the first call is kept until release.
	 */
	public static EditPictureMenu getInstance(Context context){
		if (null == instance) {
			instance = new EditPictureMenu(context);
		}
		return instance;
	}
	
	
	// 切换到的图标
	private ImageView[] icons = new ImageView[5];
	private int[] normalIcons = new int[5];
	private int[] selectedIcons = new int[5];
	private TextView[] labels = new TextView[5];

	/**
	 * Matches by identity: the target slot gets its selected icon and highlight colour, every
	 * other slot the normal icon and white text.
	 */
	private void highlightIcon(ImageView target) {

		for (int i = 0; i < icons.length; i++) {

			ImageView iv = icons[i];

			if (iv == target) {
				iv.setImageResource(selectedIcons[i]);
				labels[i].setTextColor(context.getResources().getColor(2131361848));

			} else {
				iv.setImageResource(normalIcons[i]);
				labels[i].setTextColor(context.getResources().getColor(android.R.color.white));
			}
		}
	}
	
	void notifyChange(Message message){
		setChanged();
		notifyObservers(message);
	}
	
	/**
	 * 释放资源
	 */
	public static void release() {

		if (null != instance) {
			// Dropping the side bar reference and the singleton makes the next instance build its
			// own container and register its observer again.
			instance.setSideBar(null);
			instance.deleteObservers();
			instance = null;
		}
	}

	// 防止重复点击
	private long lastClickTime = 0;
	

	// ----------------------------------------------------------------------------------------侧边栏
		
	// 列表菜单控制器
	private EffectListController popupMenu;
	private EffectAdapter menuAdapter;

	/**
	 * Level sent with type 10; resetLevel sets it back to 2.
	 */
	int smoothLevel = 2;
	private ProgressListener progressListener = new SmoothLevelListener(this);

	// 侧边栏
	private RelativeLayout sideBarContainer;
	private VerticalSeekBar verticalBar;
	private View view;

	private void resetLevel() {

		// Does nothing until createSideBar has built the bar; level 2 maps to progress 2 * (200 /
		// 10) = 40.
		if (null != verticalBar) {

			smoothLevel = 2;

			int progress = (int) (smoothLevel * (200 / 10F));
			verticalBar.setVirticalProgress(progress);
		}
	}

	private void createSideBar() {

		// Called only on the first smoothing selection; the container starts hidden at progress 0
		// and showSideBar attaches it.
		sideBarContainer = (RelativeLayout) LayoutInflater.from(context).inflate(
				2130903130, null);
		verticalBar = (VerticalSeekBar) sideBarContainer
				.findViewById(R.id.seekBar1);

		// 竖直滑动面板
		verticalBar.setProgress(0);
		sideBarContainer.setVisibility(View.INVISIBLE);

		// 竖直滚动监听
		verticalBar
				.setOnVerticalSeekBarChangeListener(progressListener);
	}

	final void notifyLevel() {

		// Type 10 with the selected list position as object and the level as extra.
		Message msg = new Message();
		msg.setType(10);
		msg.setObject(selectedIndex);
		msg.setExtra(smoothLevel);
		notifyChange(msg);
	}
	
	private void showConfirmDialog() {
		
		// Both dialog buttons go to EditMenuClickListener, which uses this menu's debounce.
		DialogManager.getInstance().showConfirm(context,
				context.getResources().getString(2131034264),
				new EditMenuClickListener(this));
	}

	private void notifyEdit(){

		notifyChange(new Message(1));
	}
	
	private void showShareMenu() {

		// Shown only when the context is a MainActivity; the share view is full width and pinned
		// to the bottom.
		if(context instanceof MainActivity){
			
			MainActivity ma = (MainActivity) context;

			int buttonHeight = Math.round(context.getResources().getDimension(2131099850));
				
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			ma.showBottomView(ShareMenuView.getInstance(context).createView(), rlp, null);
		}
	}

	final void dismissDialog() {
		
		DialogManager.getInstance().dismiss();
	}

	
	@Override
	public void onClick(View v) {

		// A rejected click does nothing, not even closing menus.
		if (isDebounced())
			return;

		// Any click except the smoothing tool first closes the popup and the side bar.
		if (v.getId() != R.id.vc_pickfilter) {
			closeMenu();
		}

		switch (v.getId()) {

		// View IDs map to tools as below: vc_rotation opens effect, vc_pickfilter smoothing,
		// vc_compare crop, vc_beautify rotate and vc_crop adjust.
		case R.id.vc_rotation:

			selectEffectTool();

			break;

		case R.id.vc_pickfilter:
			
			selectSmoothTool();

			break;

		case R.id.vc_compare:

			selectCropTool();

			break;

		case R.id.vc_beautify:

			selectRotateTool();

			break;

		case R.id.vc_crop:

			selectAdjustTool();

			break;
			
		case R.id.vc_edit_publish:
			
			showShareMenu();
			
			break;
			
		case R.id.vc_edit_cancel:
			
			notifyEdit();

			break;

		case R.id.vc_edit_confirm:
			
			showConfirmDialog();
			break;

		default:

			break;
		}



	}

	private void selectAdjustTool(){
		
		highlightIcon(adjustIcon);
		
		notifyChange(new Message(5));
	}

	
	private void selectCropTool(){
		
		highlightIcon(cropIcon);

		// 显示底部工具
		int height = Math.round(context.getResources().getDimension(2131099833));
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		// CropBottomPanel.createView inflates a new layout each time, so its lock state is read
		// from settings on every selection.
		PanelManager.getInstance().show(CropBottomPanel.getInstance(context).createView(), lps);
		
		notifyChange(new Message(2));
	}
	
	private void selectRotateTool(){
		
		highlightIcon(rotateIcon);
		
		notifyChange(new Message(3));
	}
	
	private void selectEffectTool(){
		
		highlightIcon(effectIcon);
		PanelManager.getInstance().show(EffectMenuView.getInstance(context).createView(), null);
	
		notifyChange(new Message(4));
	}
	
	private void selectSmoothTool(){
		
		highlightIcon(smoothIcon);

		// Popup, adapter and side bar are built on the first smoothing selection only and reused
		// afterwards.
		if (null == popupMenu) {

			popupMenu = new EffectListController((MainActivity) context);
			menuAdapter = new EffectAdapter(context, 4);
			popupMenu.setAdapter(menuAdapter);
			menuAdapter.setOnItemSelectListener(this);

			createSideBar();
		}

		popupMenu.selectEffect(4);

		showSideBar();
		
		notifyChange(new Message(6));
	}

	// 视图边距
	private int viewMargin;

	private void showSideBar() {

		int dialogWidth = Math.round(context.getResources().getDimension(2131099863));
		int dialogHeight = Math.round(context.getResources().getDimension(2131099862));

		RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Width comes from one dimension and the right margin from another, aligned to the
		// parent's right edge; resetLevel runs first so the bar opens at level 2.
		rlps.rightMargin = dialogHeight;

		resetLevel();
		
		((MainActivity) context).showViewAnimated(sideBarContainer, rlps, null);
	}

	// 接口实现

	@Override
	public void onItemSelected(View view, int position) {

		// Reselecting the current position is ignored; selectedIndex starts at -1 so the first
		// pick passes. The level is reset before notifyLevel, so the message carries 2.
		if (selectedIndex != position) {

			resetLevel();
			selectedIndex = position;
			menuAdapter.setSelectedIndex(position);
			menuAdapter.notifyDataSetChanged();
			
			notifyLevel();
		}
	}

	/**
	 * 关闭菜单<br/>
	 * 
	 * @return 菜单控制器隐藏内容的结果<br/>
	 */
	public boolean closeMenu() {

		// Returns hideContent's result, or false if the popup was never built; the side bar is
		// removed only while attached.
		boolean hasChanged = false;

		if (null != popupMenu) {
			hasChanged = popupMenu.hideContent();
		}

		if (sideBarContainer != null && sideBarContainer.getParent() != null) {

			((MainActivity) context).hideViewFromContent(sideBarContainer);
		}
		
		return hasChanged;
	}

	
	//-----------------------------------------------------------------------------普通编辑页面
	
	// 普通菜单的三个按钮
	private TextView shareLabel;
	private TextView editLabel;
	private TextView deleteLabel;
		
	public View getNormalView() {
		
		// The tag tells the two layouts apart in the shared field, so coming from the tool layout
		// inflates this one fresh and rewires its three labels.
		if (view == null || view.getTag() == null 
				|| !"normal_EditPicture".equals(view.getTag().toString())) {
			
			view = LayoutInflater.from(context).inflate(2130903125, null);
			
			shareLabel = (TextView) view.findViewById(R.id.vc_edit_publish);
			editLabel = (TextView) view.findViewById(R.id.vc_edit_cancel);
			deleteLabel = (TextView) view.findViewById(R.id.vc_edit_confirm);
			
			shareLabel.setOnClickListener(this);
			deleteLabel.setOnClickListener(this);
			editLabel.setOnClickListener(this);
			
			view.setTag("normal_EditPicture");
			// The tool layout stores a different dimension here.
			viewMargin = Math.round(context.getResources().getDimension(2131099855));
		}
		
		return view;
	}

	// 编辑页面
	private ImageView effectIcon, cropIcon, smoothIcon, adjustIcon, rotateIcon;
	private TextView effectLabel, cropLabel, smoothLabel, adjustLabel, rotateLabel;
		
	public View getEditView() {
		
		if (view == null || view.getTag() == null 
				|| !"edit_EditPicture".equals(view.getTag().toString())) {

			view = LayoutInflater.from(context).inflate(2130903100, null);

			/** 1、工具图标 */
			adjustIcon = (ImageView) view.findViewById(R.id.crop_icon);
			cropIcon = (ImageView) view.findViewById(R.id.compare_image);
			effectIcon = (ImageView) view.findViewById(R.id.rotation_icon);
			smoothIcon = (ImageView) view.findViewById(R.id.pickfilter_icon);
			rotateIcon = (ImageView) view.findViewById(R.id.beautify_icon);

			/** 2、工具的点击区域 */
			View vc_crop = view.findViewById(R.id.vc_crop);
			View vc_compare = view.findViewById(R.id.vc_compare);
			View vc_rotation = view.findViewById(R.id.vc_rotation);
			View vc_pickfilter = view.findViewById(R.id.vc_pickfilter);
			View vc_beautify = view.findViewById(R.id.vc_beautify);

			/** 3、事件处理 */
			vc_crop.setOnClickListener(this);
			vc_compare.setOnClickListener(this);
			vc_rotation.setOnClickListener(this);
			vc_pickfilter.setOnClickListener(this);
			vc_beautify.setOnClickListener(this);

			icons[0] = effectIcon;
			normalIcons[0] = 2130837619;
			selectedIcons[0] = 2130837620;

			icons[1] = smoothIcon;
			normalIcons[1] = 2130837623;
			selectedIcons[1] = 2130837624;

			icons[2] = cropIcon;
			normalIcons[2] = 2130837617;
			selectedIcons[2] = 2130837618;

			icons[3] = rotateIcon;
			normalIcons[3] = 2130837621;
			selectedIcons[3] = 2130837622;

			icons[4] = adjustIcon;
			normalIcons[4] = 2130837615;
			selectedIcons[4] = 2130837616;

			/** 4、工具标签 */
			adjustLabel = (TextView) view.findViewById(R.id.btn_crop);
			cropLabel = (TextView) view.findViewById(R.id.btn_compare);
			effectLabel = (TextView) view.findViewById(R.id.btn_rotation);
			smoothLabel = (TextView) view.findViewById(R.id.btn_pickfilter);
			rotateLabel = (TextView) view.findViewById(R.id.btn_beautify);

			labels[0] = effectLabel;
			labels[1] = smoothLabel;
			labels[2] = cropLabel;
			labels[3] = rotateLabel;
			labels[4] = adjustLabel;
			
			view.setTag("edit_EditPicture");
			viewMargin = Math.round(context.getResources().getDimension(2131099833));
		}
		
		return view;
	}

	/**
	 * 是否忽略事件
	 */
	final boolean isDebounced(){
		
		// A click counts only if more than 800 ms passed since the last accepted one; rejected
		// clicks leave the timestamp, e.g. accepted at t, ignored at t + 500, accepted at t + 900.
		long interval = 800;// 800毫秒
		
		if (System.currentTimeMillis() - lastClickTime > interval) {
			
			lastClickTime = System.currentTimeMillis();
			
			return false;
		}
		
		return true;
	}
	
	
	int selectedIndex = -1;
	
	/**
	 * release passes null here; this only drops the reference and does not detach the view.
	 */
	public void setSideBar(RelativeLayout sideBarContainer){
		this.sideBarContainer = sideBarContainer;
	}
	
}
