/*
 * Shows one titled group of picture thumbnails in four columns. The group comes from a map entry:
 * the key is the title and the value is the list of image paths. Construction inflates the layout,
 * creates one GalleryPictureItem per path in order, and starts loading thumbnails through
 * BitmapUtils on a Handler. Items report each load back through onLoaded, which calls the group
 * listener once the count reaches the number of items. A thumbnail click opens the editing
 * fragment at that image's position in the manager's path list. In select mode, clicks toggle
 * single items or the whole group, and the select-all button's tag records whether it is checked.
 */
package cn.talnovex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.domain.GalleryPictureItem;
import cn.talnovex.domain.GalleryPictureItem.OnGalleryItemLoadListener;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.adapter.GalleryGroupManager;
import cn.talnovex.ui.gallery.EditPicFragment;
import cn.talnovex.utils.BitmapUtils;
import cn.talnovex.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class GalleryGroup extends LinearLayout implements View.OnClickListener,OnGalleryItemLoadListener {

	private TextView titleView;
	private ImageView selectAllBt;
	private LinearLayout firstRow;
	private LinearLayout secondRow;
	
	private LinearLayout column1;
	private LinearLayout column2;
	private LinearLayout column3;
	private LinearLayout column4;
	
	private ImageView thumbImage;
	private ImageView selectFlag;
	
	/**
	 * One slot per path, filled in order by getImageContent. It is sized from the path list at
	 * construction, so later removals from that list do not shrink it.
	 */
	private GalleryPictureItem[] items;
	/**
	 * Next slot of items to fill. populateImages calls getImageContent once per path, so this ends
	 * equal to items.length.
	 */
	private int nextIndex = 0;

	private Context context;
	private Map.Entry<String, List<String>> picture;
	private int groupIndex;
	private int imageSize;
	
	private Handler handler;
	
	/**
	 * Number of onLoaded callbacks received from the items.
	 */
	private int loadedCount = 0;
	private OnActionListener loadedListener;
	
	private GalleryGroupManager pathProvider;


	public GalleryGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public GalleryGroup(Context context,Map.Entry<String, List<String>> pic,int groupIndex,GalleryGroupManager pathProvider) {
		super(context);
		this.context = context;
		picture = pic;
		this.groupIndex = groupIndex;
		this.pathProvider = pathProvider;
		// The array must exist before initViews runs, because populateImages fills it.
		items = new GalleryPictureItem[pic.getValue().size()];
		initViews();
		
		// initViews has already run, so loadThumbnails created its own Handler; this line replaces
		// the field with a new one.
		handler = new Handler();
		
	}

	/**
	 * Packs the group index into the upper bits and the item index into the low 16 bits. For
	 * example, group 2 and item 5 give 2 << 16 | 5 = 131077. Keys stay distinct while item indices
	 * are below 65536.
	 */
	private int combineKey(int groupIndex,int itemIndex){
		return groupIndex << 16 | itemIndex;
	}
	
	/**
	 * Searches the items in order for the one that owns the clicked view, and returns null when
	 * none does.
	 */
	private GalleryPictureItem findItem(ImageView view){
		for(GalleryPictureItem item : items){
			if(item.contains(view))
				return item;
		}
		return null;
	}
	
	private void initViews(){
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.pic_group, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		firstRow =  (LinearLayout) contentView.findViewById(R.id.gallery_group_firstRow);
		secondRow = (LinearLayout) contentView.findViewById(R.id.gallery_group_secondRow);

		titleView = (TextView) firstRow.findViewById(R.id.group_headerText);
		selectAllBt = (ImageView) firstRow.findViewById(R.id.group_selectall_bt);
		selectAllBt.setOnClickListener(this);
		
		column1 = (LinearLayout) secondRow.findViewById(R.id.gallery_group_column1);
		column2 = (LinearLayout) secondRow.findViewById(R.id.gallery_group_column2);
		column3 = (LinearLayout) secondRow.findViewById(R.id.gallery_group_column3);
		column4 = (LinearLayout) secondRow.findViewById(R.id.gallery_group_column4);
		
		imageSize = (int) context.getResources().getDimension(R.dimen.thumb_image_size);
		
		bindTitle();
		
		// Must run before loadThumbnails, because it creates the items that BitmapUtils loads.
		populateImages();
		
		setBackgroundColor(Color.TRANSPARENT);

		addView(contentView,params);
		
		loadThumbnails();
	}
	
	private void loadThumbnails(){
		if(handler == null)
			handler = new Handler();
		
		BitmapUtils.displayPictures(items, imageSize, handler, null);
	}

	private void populateImages(){
		int totalCount = picture.getValue().size();
		
		// Fills the columns row by row. With 10 paths, row = 2 and left = 2: every column gets two
		// cells, then columns 1 and 2 get one more each. Item indices 0 to 3 therefore run across
		// the first row.
		int row = totalCount / 4;
		int left = totalCount % 4;
		
		for(int i =0; i < row; i++){
			column1.addView(getImageContent());
			column2.addView(getImageContent());
			column3.addView(getImageContent());
			column4.addView(getImageContent());
		}
		
		switch (left) {
		case 1:
			column1.addView(getImageContent());
			break;
		case 2:
			column1.addView(getImageContent());
			column2.addView(getImageContent());
			break;
		case 3:
			column1.addView(getImageContent());
			column2.addView(getImageContent());
			column3.addView(getImageContent());
			break;
		default:
			break;
		}
	}
	
	private void bindTitle(){
		titleView.setText(picture.getKey());
		selectAllBt.setVisibility(View.GONE);
	}
	
	
	/**
	 * Inflates one thumbnail cell and binds the next items slot to its thumbnail and
	 * selection-flag views, so each call uses up one path. thumbImage and selectFlag keep only the
	 * most recent cell's views.
	 */
	private View getImageContent(){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pic_group_item, null);
		
		thumbImage = (ImageView) contentView.findViewById(R.id.thumb_pic);
		selectFlag = (ImageView) contentView.findViewById(R.id.select_indicator);
		
		LayoutParams params = new LayoutParams(imageSize, imageSize);
		
		
		params.bottomMargin = (int) context.getResources().getDimension(R.dimen.thumb_margin);
		
		contentView.setLayoutParams(params);
		
		
		// The item gets its key from combineKey, and this group becomes both its load listener and
		// its click listener.
		items[nextIndex] = new GalleryPictureItem(combineKey(groupIndex, nextIndex),selectFlag,thumbImage,picture.getValue().get(nextIndex));
		items[nextIndex].setOnGalleryItemLoadListener(this);
		items[nextIndex].setOnClickListener(this);
		nextIndex++;
		
		return contentView;
	}
	
	/**
	 * Shows the checked icon only when every item is selected. Adjacent selection states are
	 * compared, so [true, true, false] finds a mix at index 2 and shows unchecked. The tag is kept
	 * in step because onClick reads it to decide which way to toggle.
	 */
	private void updateSelectAllIcon(){
		
		boolean mix = false;
		for (int i = 1; i < items.length; i++) {
			if(items[i].isSelected() != items[i-1].isSelected()){
				mix = true;
				break;
			}
		}
		
		if(!mix && items[0].isSelected()){
			selectAllBt.setImageResource(R.drawable.checkbox_checked);
			selectAllBt.setTag(new Object());
		}else {
			selectAllBt.setImageResource(R.drawable.checkbox_uncheck);
			selectAllBt.setTag(null);
		}
	}
	
	
	public void showSelectMode(){
		selectAllBt.setVisibility(View.VISIBLE);
		selectAllBt.setImageResource(R.drawable.checkbox_uncheck);
		selectAllBt.setOnClickListener(this);
		for (GalleryPictureItem item : items) {
			item.showSelectFlag();
		}
		
	}

	/**
	 * Displays only the item at position, which must be a valid index into items.
	 */
	public void loadItem(int position){
		GalleryPictureItem item = items[position];
		if(handler == null)
			handler = new Handler();
		
		item.display(imageSize, handler);
		
	}
	
	public void hideSelectMode(){
		selectAllBt.setVisibility(View.GONE);
		for (GalleryPictureItem item : items) {
			item.hideSelectFlag();
		}
		
	}
	
	
	/**
	 * Deletes selected items one by one and removes each deleted path from the group's list. At
	 * the first failed delete it returns false, and the earlier deletions stay in place.
	 */
	public boolean deleteSelected(){
		
		for (GalleryPictureItem item : items) {
			if(item.isSelected()){
				if(item.delete())
					picture.getValue().remove(item.getImagePath());
				else
					return false;
			}
		}
		return true;
	}

	public GalleryPictureItem[] getChildren(){
		return items;
	}
	
	public int getItemCount(){
		// Returns 0 when there is no entry or its path list is empty.
		return (picture != null && CollectionUtils.isCollectionNotEmpty(picture.getValue()))?picture.getValue().size():0;
	}
	
	public Map.Entry<String, List<String>> getPicture() {
		return picture;
	}
	
	public ImageView getSelectAllBt() {
		return selectAllBt;
	}

	@Override
	public void onClick(View v) {
		
		// Each id handled below belongs to an ImageView: the thumbnail, the selection flag or the
		// select-all button.
		ImageView view = (ImageView) v;
		
		switch (v.getId()) {
		case R.id.thumb_pic:
			
			//displayImage
			GalleryPictureItem item = findItem(view);
			// The position is looked up in the manager's path list, not this group's, so it
			// indexes the same list passed as the fragment's list argument.
			int position = pathProvider.indexOfImage(item.getImagePath());
			EditPicFragment editPicFragment =  new EditPicFragment();
			
			// The context given at construction must be a MainActivity, because it is cast to show
			// the fragment.
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("list", pathProvider.getImagePaths());
			bundle.putInt("index", position);
			editPicFragment.setArguments(bundle);
			((MainActivity)context).showFragment(editPicFragment, true);
			break;
			
		case R.id.select_indicator:
			
			//select this picture
			GalleryPictureItem selectItem = findItem(view);
			if(selectItem != null) {
				if(selectItem.isSelected())
					selectItem.setSelected(false);
				else
					selectItem.setSelected(true);
				
				updateSelectAllIcon();
			}
			
			break;
			
		case R.id.group_selectall_bt:
			
			// A null tag means the button is unchecked, so this click selects every item and marks
			// the button checked. Otherwise the click clears every item.
			if(view.getTag() == null){
				
				view.setTag(new Object());
				view.setImageResource(R.drawable.checkbox_checked);
				
				for (GalleryPictureItem it : items) {
					it.setSelected(true);
				}
			}else {
				view.setTag(null);
				view.setImageResource(R.drawable.checkbox_uncheck);
				for (GalleryPictureItem it : items) {
					it.setSelected(false);
				}
				
			}
			
			break;
			
			
		default:
			break;
		}
		
	}

	@Override
	public void onLoaded() {
		
		loadedCount += 1;
		// Uses >=, so the listener is called when the count reaches the number of items and again
		// on any later load callback.
		if(loadedCount >= items.length)
			loadedListener.onAction();
			
	}
	
	public void setOnGalleryGroupLoadedListener(OnActionListener loadedListener) {
		this.loadedListener = loadedListener;
	}
	

}
