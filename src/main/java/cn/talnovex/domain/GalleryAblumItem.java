/*
 * Binds one photo album, a directory at mImagePath, to a grid cell with three views: a cover
 * overlay that carries the selection marker, a content image and a text label. display reads a
 * thumbnail from mChildPath on the calling thread and posts the view updates through a Handler.
 * showSelectFlag, hideSelectFlag and setSelected switch the overlay on, off and between its two
 * images while the grid is in select mode. delete empties the directory and tells the media
 * scanner. Two items are equal when their positions match.
 */
package cn.talnovex.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talnovex.VcameraApp;
import cn.talnovex.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAblumItem {

	private static final String DEFAULT = "default";

	private int mPosition;

	private ImageView mCover;

	private ImageView mContent;

	private TextView mAblumTxt;

	private String mImagePath;

	private String mChildPath;

	private boolean mIsSelected;

	public GalleryAblumItem() {
		super();
	}

	public GalleryAblumItem(int position, ImageView cover, ImageView content, TextView ablumTxt, String path, String childPath) {
		mPosition = position;
		mCover = cover;
		mContent = content;
		mAblumTxt = ablumTxt;
		mImagePath = path;
		mChildPath = childPath;
		mIsSelected = false;
	}

	/**
	 * Label is the last path segment, so "/sdcard/DCIM/Camera" gives "Camera"; an empty path or
	 * one with no slash gives "default", and a path ending in "/" gives an empty string.
	 */
	private String getAlbumTxt() {
		String txt = DEFAULT;
		if (!TextUtils.isEmpty(mImagePath)) {
			int index = mImagePath.lastIndexOf("/");
			if (-1 != index) {
				txt = mImagePath.substring(index + 1);
			}
		}
		return txt;
	}

	/**
	 * Hides the overlay. A null bitmap leaves the old image and background, and empty text leaves
	 * the old label.
	 */
	private void showNormal(Bitmap bmp, String txt) {
		mCover.setVisibility(View.GONE);
		mContent.setVisibility(View.VISIBLE);
		mAblumTxt.setVisibility(View.VISIBLE);

		if (bmp != null) {
			mContent.setImageBitmap(bmp);
			mContent.setBackgroundResource(2130837563);
		}

		if (!TextUtils.isEmpty(txt)) {
			mAblumTxt.setText(txt);
		}
	}

	public boolean contains(ImageView imgView) {
		return imgView == mCover || imgView == mContent;
	}

	/**
	 * Deletes only the directory's direct entries, not the directory itself. Every entry's path is
	 * passed to the scanner whether or not its own delete succeeded, so the media store can drop
	 * those records. The result is true unless an exception is thrown; individual delete results
	 * are not checked.
	 */
	public boolean delete() {
		boolean result = false;
		try {
			File file = new File(mImagePath);
			List<String> paths = new ArrayList<String>();
			if (file.isDirectory() && file.exists()) {
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.exists()) {
						f.delete();
						paths.add(f.getAbsolutePath());
					}
				}
			}

			// 通知系统更新
			MediaScannerConnection.scanFile(VcameraApp.getAppContext(), paths.toArray(new String[paths.size()]), null, null);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The bounds-only decode reads the dimensions without allocating pixels. Integer division
	 * gives the sample factor, e.g. 1920 wide into a 240 cell is 8. Decoding runs on the calling
	 * thread, and only the view change runs on the handler's thread.
	 */
	public void display(int itemSize, Handler handler) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mChildPath, options);
		int ratio = options.outWidth / itemSize;
		final Bitmap bmp = BitmapUtils.toAlbumThumbnail(BitmapUtils.decodeSampledBitmap(mChildPath, ratio));
		handler.post(() -> showNormal(bmp, getAlbumTxt()));
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			// Only the position is compared; paths and views are ignored.
			GalleryAblumItem ablumItem = (GalleryAblumItem) obj;
			result = mPosition == ablumItem.getPosition();
		}
		return result;
	}

	public TextView getAblumTxt() {
		return mAblumTxt;
	}

	public ImageView getContent() {
		return mContent;
	}

	public ImageView getCover() {
		return mCover;
	}

	public String getImagePath() {
		return mImagePath;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * Returns the cell to normal display, hiding just the overlay.
	 */
	public void hideSelectFlag() {
		mContent.setVisibility(View.VISIBLE);
		mAblumTxt.setVisibility(View.VISIBLE);
		mCover.setVisibility(View.GONE);
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setAblumTxt(TextView ablumTxt) {
		mAblumTxt = ablumTxt;
	}

	public void setContent(ImageView content) {
		mContent = content;
	}

	public void setCover(ImageView cover) {
		mCover = cover;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mCover.setOnClickListener(listener);
		mContent.setOnClickListener(listener);
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * The overlay image changes only when the state actually flips, so repeated calls with the
	 * same value do nothing.
	 */
	public void setSelected(boolean selected) {
		if (mIsSelected != selected) {
			if (selected) {
				mCover.setImageResource(2130837647);
			} else {
				mCover.setImageResource(2130837646);
			}
			mIsSelected = selected;
		}
	}

	/**
	 * Shows the overlay with the same image that setSelected(false) uses; the stored flag is left
	 * as it is.
	 */
	public void showSelectFlag() {
		mContent.setVisibility(View.VISIBLE);
		mAblumTxt.setVisibility(View.VISIBLE);
		mCover.setVisibility(View.VISIBLE);
		mCover.setImageResource(2130837646);
	}

}
