/*
 * Binds one picture file to a grid cell made of an overlay view and a content image. display
 * decodes a thumbnail on the calling thread and posts it through a Handler. The posted update
 * hides the overlay and then calls the optional load listener. Selection works as in the album
 * item: the overlay shows one of two images while in select mode. delete removes the single file,
 * and equality compares positions.
 */
package cn.talnovex.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.talnovex.utils.BitmapUtils;

import java.io.File;

public class GalleryPictureItem {

	/**
	 * Called on the handler's thread once a thumbnail has been set into the content view.
	 */
	public interface OnGalleryItemLoadListener {

		void onLoaded();

	}

	private int mPosition;

	private ImageView mCover;

	private ImageView mContent;

	private String mImagePath;

	private boolean mIsSelected;

	private OnGalleryItemLoadListener mLoadedListener;

	public GalleryPictureItem() {
		super();
	}

	public GalleryPictureItem(int position, ImageView cover, ImageView content, String path) {
		mPosition = position;
		mCover = cover;
		mContent = content;
		mImagePath = path;
		mIsSelected = false;
	}

	public boolean contains(ImageView imgView) {
		return imgView == mCover || imgView == mContent;
	}

	/**
	 * An already missing file counts as deleted and returns true; otherwise the result is
	 * File.delete's own result, or false on an exception.
	 */
	public boolean delete() {
		try {
			File file = new File(mImagePath);
			if (file.exists()) {
				return file.delete();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void display(int itemSize, Handler handler) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mImagePath, options);
		// The cast truncates before doubling, so 1920 wide into a 500 cell gives (int) 3.84 = 3,
		// then 6; the result is twice as coarse as the plain width ratio.
		int ratio = (int) ((float) options.outWidth / itemSize) * 2;
		final Bitmap bmp = BitmapUtils.toPictureThumbnail(BitmapUtils.decodeSampledBitmap(mImagePath, ratio));
		handler.post(() -> {
			mContent.setImageBitmap(bmp);
			// The overlay is hidden only after the bitmap is in place, and the listener runs after
			// that.
			mCover.setVisibility(View.GONE);
			if (mLoadedListener != null) {
				mLoadedListener.onLoaded();
			}
		});
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			GalleryPictureItem ablumItem = (GalleryPictureItem) obj;
			result = mPosition == ablumItem.getPosition();
		}
		return result;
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
	 * Only the overlay is hidden here; the content view's visibility is not touched.
	 */
	public void hideSelectFlag() {
		mCover.setVisibility(View.GONE);
	}

	public boolean isSelected() {
		return mIsSelected;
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

	public void setOnGalleryItemLoadListener(OnGalleryItemLoadListener listener) {
		mLoadedListener = listener;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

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

	public void showSelectFlag() {
		mCover.setVisibility(View.VISIBLE);
		mCover.setImageResource(2130837646);
	}

}
