package cn.talnovex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import cn.talnovex.domain.GalleryAblumItem;
import cn.talnovex.domain.GalleryPictureItem;
import cn.talnovex.service.camera.DisplayCallback;
import cn.talnovex.service.animation.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils2 {
	public static Bitmap captureView(View view) {
		Bitmap bitmap = null;
		try {
			if (view != null) {
				Bitmap captured = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		    	Canvas canvas = new Canvas(captured);
		    	canvas.translate(-view.getScrollX(), -view.getScrollY());  
		    	view.draw(canvas);
		    	bitmap = captured;
			}
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		
		return bitmap;
	}
	
	public static Bitmap compressAndSample(Bitmap src, int sample) {
		Bitmap bitmap = null;
		try {
			if (src != null && !src.isRecycled()) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				src.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sample;
				options.inMutable = true;
				byte[] data = baos.toByteArray();
				baos.close();
				src.recycle();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}

	public static void displayAlbums(final GalleryAblumItem[] reqAlbums,
											 final int displayWidth,
											 final Handler updateAction,
											 final DisplayCallback callback) {
		final Runnable displayTask = new AlbumDisplayTask(reqAlbums, displayWidth, updateAction, callback);

		ThreadPoolManager.getInstance().execute(displayTask);
	}
	
	public static void displayPictures(final GalleryPictureItem[] reqPictures, 
										final int displayWidth,
										final Handler updateAction,
										final DisplayCallback callback) {
		
		final Runnable displayTask = new PictureDisplayTask(reqPictures, displayWidth, updateAction, callback);
		ThreadPoolManager.getInstance().execute(displayTask);
	}

}
