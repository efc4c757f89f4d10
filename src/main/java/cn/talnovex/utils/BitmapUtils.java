/*
 * Static bitmap helpers for decoding files with subsampling, making square thumbnails, saving
 * JPEGs, rotating files in place, and applying colour effects, skin smoothing, adjustments,
 * sharpening and blur. Colour changes are expressed as 4x5 matrices that applyMatrix runs row by
 * row. Smoothing passes each RGB channel to ImageFilter, and blur runs one RowColumnThread per
 * channel with a recursive Gaussian state. Several methods recycle their input, so callers must
 * use the returned bitmap. The in-place methods need a mutable, unrecycled bitmap.
 */
package cn.talnovex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import cn.talnovex.VcameraApp;
import cn.talnovex.domain.GalleryAblumItem;
import cn.talnovex.domain.GalleryPictureItem;
import cn.talnovex.service.camera.DisplayCallback;
import cn.talnovex.service.animation.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：解码、保存、旋转、特效、磨皮、调整
 */
public class BitmapUtils {

	// 缩略图边长
	private static final int PICTURE_THUMB_SIZE = 200;
	/**
	 * Thumbnail sizes are upper bounds on the side length; centerSquare never enlarges a smaller
	 * source.
	 */
	private static final int ALBUM_THUMB_SIZE = 300;

	/**
	 * Colour effects in the order of ConstantValues: JANPAN, WARM, LOMO, OLD. Each row is
	 * { saturation, red gain, green gain, blue gain, red offset, green offset, blue offset, contrast }.
	 */
	private static final float[][] EFFECTS = {
			// JANPAN: freshness, soft, light, dream
			{ 1.1f, 0.95f, 1.05f, 1.05f, 0, 10, 10, 1.0f },
			{ 0.8f, 1.0f, 1.0f, 1.0f, 20, 15, 15, 0.85f },
			{ 0.9f, 1.0f, 1.0f, 1.0f, 40, 40, 40, 0.9f },
			{ 0.7f, 1.05f, 0.95f, 1.1f, 25, 10, 35, 0.8f },
			// WARM: warm, small warm, cold, small cold
			{ 1.0f, 1.15f, 1.0f, 0.8f, 15, 5, -10, 1.0f },
			{ 1.0f, 1.07f, 1.0f, 0.9f, 8, 2, -5, 1.0f },
			{ 1.0f, 0.8f, 1.0f, 1.15f, -10, 5, 15, 1.0f },
			{ 1.0f, 0.9f, 1.0f, 1.07f, -5, 2, 8, 1.0f },
			// LOMO: cinema, fashion, memory, deep blue
			{ 0.6f, 1.0f, 1.0f, 1.05f, -10, -5, 5, 1.3f },
			{ 1.4f, 1.1f, 0.95f, 1.0f, 0, -5, 0, 1.25f },
			{ 0.5f, 1.1f, 1.0f, 0.85f, 20, 10, 0, 1.1f },
			{ 0.8f, 0.8f, 0.95f, 1.25f, -15, 0, 20, 1.2f },
			// OLD: yellowed, gold, forest, night
			{ 0.3f, 1.1f, 1.0f, 0.7f, 30, 20, 0, 0.9f },
			{ 0.4f, 1.2f, 1.05f, 0.6f, 30, 15, -10, 1.0f },
			{ 0.4f, 0.85f, 1.15f, 0.8f, 0, 20, 0, 1.0f },
			{ 0.2f, 0.7f, 0.8f, 1.0f, -20, -10, 10, 1.1f }, };

	/**
	 * Skin tones of the smooth tool (ConstantValues.SKIN): smooth, natural, fair, rosy, in the
	 * same layout as EFFECTS.
	 */
	private static final float[][] SKINS = {
			{ 1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 0, 1.0f },
			{ 1.05f, 1.02f, 1.0f, 0.98f, 4, 2, 0, 1.0f },
			{ 0.9f, 1.0f, 1.0f, 1.0f, 25, 25, 25, 0.95f },
			{ 1.05f, 1.08f, 1.0f, 1.0f, 12, 0, 4, 1.0f }, };

	public static Bitmap decodeSampledBitmap(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sample sizes below 1 become 1. inMutable lets adjust and blurBitmap later edit the
		// result in place.
		options.inSampleSize = Math.max(inSampleSize, 1);
		options.inMutable = true;
		return decode(path, options);
	}

	/**
	 * Returns null on any failure. With inJustDecodeBounds set it also returns null, but it fills
	 * in outWidth and outHeight.
	 */
	private static Bitmap decode(String path, BitmapFactory.Options options) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static Bitmap decodeSampledBitmap(InputStream input, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		// Decodes at full size first and scales only when one side exceeds twice the request. For
		// 4000×3000 with a 1000×1000 request, scale = max(0.25, 0.333), which gives 1333×1000, so
		// both sides still meet the request.
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
		if (bitmap != null && reqWidth > 0 && reqHeight > 0
				&& (bitmap.getWidth() > reqWidth * 2 || bitmap.getHeight() > reqHeight * 2)) {
			float scale = Math.max((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap can hand back the same object, and recycling it would destroy the
			// result.
			if (scaled != bitmap)
				bitmap.recycle();
			bitmap = scaled;
		}
		return bitmap;
	}

	public static Bitmap toPictureThumbnail(Bitmap bitmap) {
		return centerSquare(bitmap, PICTURE_THUMB_SIZE);
	}

	public static Bitmap toAlbumThumbnail(Bitmap bitmap) {
		return centerSquare(bitmap, ALBUM_THUMB_SIZE);
	}

	private static Bitmap centerSquare(Bitmap bitmap, int size) {
		if (bitmap == null)
			return null;
		// Crops the centered square and shrinks it. A 4000×3000 source at size 200 takes the
		// 3000px square starting at x = 500 and scales it by 0.067 to about 200px. A 150×100
		// source stays 100×100.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		float scale = Math.min(1f, (float) size / side);
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		Bitmap thumb = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
				side, side, m, true);
		// createBitmap returns the source itself when nothing changes, so the source is recycled
		// only when a new bitmap was made.
		if (thumb != bitmap)
			bitmap.recycle();
		return thumb;
	}

	/**
	 * 图片的最大边长
	 */
	public static int getImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		// A bounds-only decode reads just the header and allocates no pixels.
		return Math.max(options.outWidth, options.outHeight);
	}

	/**
	 * 特效 index 应用到图片，返回新图；index 不在范围内时返回 null（不变）
	 */
	public static Bitmap applyColorType(Bitmap bitmap, int index) {
		if (bitmap == null || index < 0 || index >= EFFECTS.length)
			return null;
		// Works on an ARGB_8888 copy, so the input bitmap is left as it was.
		Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		applyMatrix(out, toColorMatrix(EFFECTS[index]));
		return out;
	}

	public static Bitmap applyColorEffect(Bitmap bitmap, int index) {
		return applyColorType(bitmap, index);
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || bitmap.isRecycled() || path == null)
			return;
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 95. Failures are printed and swallowed, so the caller gets no
			// signal.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 将文件中的图片旋转 degrees 度（90 的倍数）后写回
	 */
	public static void saveRotateFile(String path, int degrees) {
		Bitmap bitmap = decodeFile(path);
		if (bitmap == null)
			return;
		Matrix m = new Matrix();
		// Degrees reduce modulo 360, so 450 rotates by 90. Negative values stay negative and
		// rotate the other way.
		m.postRotate(degrees % 360);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		saveBitmap(rotated, path);
		// Both bitmaps are freed once written. When createBitmap returned the same object, it is
		// recycled just once here.
		if (rotated != bitmap)
			rotated.recycle();
		bitmap.recycle();
	}

	/**
	 * 按屏幕大小解码，用于显示
	 */
	public static Bitmap loadScaledBitmap(String path) {
		DisplayMetrics dm = VcameraApp.getAppContext().getResources().getDisplayMetrics();
		int screen = Math.max(dm.widthPixels, dm.heightPixels);
		int size = getImageSize(path);
		int sample = 1;
		// Doubles the sample while the halved size still reaches the screen's longest side. An
		// image of 4000 on a 1920 screen gives sample 2 (4000 / 4 = 1000 stops it), so the decoded
		// longest side is 2000.
		while (size / (sample * 2) >= screen) {
			sample *= 2;
		}
		return decodeSampledBitmap(path, sample);
	}

	/**
	 * 完整解码，可修改
	 */
	public static Bitmap decodeFile(String path) {
		return decodeSampledBitmap(path, 1);
	}

	/**
	 * 磨皮：肤色 type（ConstantValues.SKIN 下标），强度 level 0..10；返回新图
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int type, int level) {
		if (bitmap == null)
			return null;
		Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		// The input is recycled here, so only the returned copy may be used afterwards.
		bitmap.recycle();
		if (level > 0) {
			int w = out.getWidth(), h = out.getHeight();
			int[] pixels = new int[w * h];
			out.getPixels(pixels, 0, w, 0, 0, w, h);
			// Channels are stored as signed bytes. Masking with 0xFF when repacking restores the
			// 0..255 range.
			byte[][] planes = new byte[3][w * h];
			for (int i = 0; i < pixels.length; i++) {
				planes[0][i] = (byte) (pixels[i] >> 16);
				planes[1][i] = (byte) (pixels[i] >> 8);
				planes[2][i] = (byte) pixels[i];
			}
			// 强度越大越平滑；sigma 为保留的边缘差（灰度级）
			double amount = 0.8 - 0.07 * Math.min(level, 10);
			for (byte[] plane : planes) {
				new ImageFilter(plane, w, h, 0, 15 + 2 * level, amount).run();
			}
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = (pixels[i] & 0xFF000000) | ((planes[0][i] & 0xFF) << 16) | ((planes[1][i] & 0xFF) << 8)
						| (planes[2][i] & 0xFF);
			}
			out.setPixels(pixels, 0, w, 0, 0, w, h);
		}
		// Type 0 and out-of-range types skip the colour step; row 0 of SKINS is the identity
		// anyway.
		if (type > 0 && type < SKINS.length)
			applyMatrix(out, toColorMatrix(SKINS[type]));
		return out;
	}

	/**
	 * 调整，直接修改图片：type 1001 锐度(1..10)、1002 对比度(-256..256)、1003 色相(-180..180)、
	 * 1004 饱和度(-100..100)、1005 亮度(-256..256)
	 */
	public static void adjust(Bitmap bitmap, int type, int value) {
		// Immutable or recycled bitmaps are ignored without notice, as are unknown types.
		if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable())
			return;
		float[] m;
		switch (type) {
		case 1001:
			// Value 1 gives amount 0, which does nothing, and 10 gives 2.7.
			sharpen(bitmap, (value - 1) * 0.3f);
			return;
		case 1002: {
			// Contrast pivots at 128. Value 256 gives c = 2, so a channel of 200 maps to 272 and
			// clamps to 255. Value −256 gives c = 0, which turns every channel into 128.
			float c = (256 + value) / 256f;
			m = new float[] { c, 0, 0, 0, 128 * (1 - c), 0, c, 0, 0, 128 * (1 - c), 0, 0, c, 0, 128 * (1 - c), 0, 0, 0,
					1, 0 };
			break;
		}
		case 1003:
			m = hueMatrix(value);
			break;
		case 1004:
			// Value −100 gives s = 0, which is greyscale, and 100 doubles the saturation.
			m = saturationMatrix(1 + value / 100f);
			break;
		case 1005: {
			// Value 256 adds 128 to every channel, and −256 subtracts 128.
			float b = value / 2f;
			m = new float[] { 1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0 };
			break;
		}
		default:
			return;
		}
		applyMatrix(bitmap, m);
	}

	/**
	 * 模糊，直接修改图片：递归高斯，半径 radius，重复 rounds 次
	 */
	public static void blurBitmap(Bitmap bitmap, int radius, int rounds) {
		// The radius is used as the Gaussian sigma.
		if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable() || radius <= 0)
			return;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		FilterState state = gaussianState(radius);
		// Planes are 16-bit and are clamped only when repacking, so overshoot between rounds is
		// not lost.
		short[][] planes = new short[3][w * h];
		for (int i = 0; i < pixels.length; i++) {
			planes[0][i] = (short) ((pixels[i] >> 16) & 0xFF);
			planes[1][i] = (short) ((pixels[i] >> 8) & 0xFF);
			planes[2][i] = (short) (pixels[i] & 0xFF);
		}
		// Rounds below 1 still run once. Each round starts three channel threads and joins them
		// all before the next round begins. Interrupts are ignored.
		for (int r = 0; r < Math.max(rounds, 1); r++) {
			Thread[] threads = new Thread[3];
			for (int c = 0; c < 3; c++) {
				threads[c] = new RowColumnThread(w, h, planes[c], state);
				threads[c].start();
			}
			for (Thread t : threads) {
				try {
					t.join();
				} catch (InterruptedException e) {
				}
			}
		}
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (pixels[i] & 0xFF000000) | (clamp(planes[0][i]) << 16) | (clamp(planes[1][i]) << 8)
					| clamp(planes[2][i]);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * 一条线（count 个点，起点 start，步长 stride）上的递归滤波：先正向后反向
	 */
	static void filterLine(short[] data, int count, int start, int stride, FilterState state) {
		if (count <= 0)
			return;
		double[] b = state.coefficients;
		double[] line = new double[count];
		for (int i = 0; i < count; i++) {
			line[i] = data[start + i * stride];
		}
		// Seeding the history with the first sample keeps a constant line constant, because gain
		// plus the three coefficients equals 1.
		double w1 = line[0], w2 = line[0], w3 = line[0];
		for (int i = 0; i < count; i++) {
			double v = state.gain * line[i] + b[0] * w1 + b[1] * w2 + b[2] * w3;
			w3 = w2;
			w2 = w1;
			w1 = v;
			line[i] = v;
		}
		// The backward pass starts from the last forward output. Filtering both ways gives a
		// symmetric response with no shift.
		w1 = w2 = w3 = line[count - 1];
		for (int i = count - 1; i >= 0; i--) {
			double v = state.gain * line[i] + b[0] * w1 + b[1] * w2 + b[2] * w3;
			w3 = w2;
			w2 = w1;
			w1 = v;
			line[i] = v;
		}
		for (int i = 0; i < count; i++) {
			data[start + i * stride] = (short) Math.round(line[i]);
		}
	}

	// Young & van Vliet recursive gaussian coefficients
	private static FilterState gaussianState(double sigma) {
		// Example: sigma 3 gives q = 0.98711 × 3 − 0.9633 ≈ 2.0. Sigma 1 takes the square-root
		// branch and gives q ≈ 0.43.
		double q = sigma >= 2.5 ? 0.98711 * sigma - 0.96330 : 3.97156 - 4.14554 * Math.sqrt(1 - 0.26891 * sigma);
		double b0 = 1.57825 + 2.44413 * q + 1.4281 * q * q + 0.422205 * q * q * q;
		double b1 = 2.44413 * q + 2.85619 * q * q + 1.26661 * q * q * q;
		double b2 = -(1.4281 * q * q + 1.26661 * q * q * q);
		double b3 = 0.422205 * q * q * q;
		FilterState state = new FilterState();
		state.coefficients = new double[] { b1 / b0, b2 / b0, b3 / b0 };
		// The gain is chosen so that gain + b1/b0 + b2/b0 + b3/b0 = 1, so flat regions keep their
		// level.
		state.gain = 1 - (b1 + b2 + b3) / b0;
		return state;
	}

	private static float[] toColorMatrix(float[] e) {
		// Builds the matrix in three steps: saturation first, then each RGB row scaled by its
		// channel gain times the contrast, then an offset equal to the channel offset plus 128 ×
		// (1 − c), so contrast pivots at 128. Example: the soft row gives red gain 0.85 and red
		// offset 20 + 19.2 = 39.2.
		float[] m = saturationMatrix(e[0]);
		float c = e[7];
		for (int row = 0; row < 3; row++) {
			float gain = e[1 + row] * c;
			for (int col = 0; col < 4; col++) {
				// Column 3 is the alpha weight, which is 0 in these rows, so only the RGB weights
				// change.
				m[row * 5 + col] *= gain;
			}
			m[row * 5 + 4] = e[4 + row] + 128 * (1 - c);
		}
		return m;
	}

	private static float[] saturationMatrix(float s) {
		// The three channel weights sum to 1. s = 1 gives the identity, and s = 0 sets every
		// channel to the same weighted sum.
		float lr = 0.213f * (1 - s), lg = 0.715f * (1 - s), lb = 0.072f * (1 - s);
		return new float[] { lr + s, lg, lb, 0, 0, lr, lg + s, lb, 0, 0, lr, lg, lb + s, 0, 0, 0, 0, 0, 1, 0 };
	}

	private static float[] hueMatrix(float degrees) {
		// Rotates hue around the grey axis. At 0 degrees, cos = 1 and sin = 0 reduce the matrix to
		// the identity.
		double a = Math.toRadians(degrees);
		float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
		float lr = 0.213f, lg = 0.715f, lb = 0.072f;
		return new float[] { lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg),
				lb + cos * (-lb) + sin * (1 - lb), 0, 0, lr + cos * (-lr) + sin * 0.143f,
				lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
				lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
				0, 0, 0, 1, 0 };
	}

	// 4x5 颜色矩阵，逐行处理像素
	private static void applyMatrix(Bitmap bitmap, float[] m) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Processes one row at a time, so only w ints are buffered. Alpha weights and the alpha
		// row are ignored, and each pixel keeps its alpha.
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			bitmap.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x++) {
				int p = row[x];
				int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
				int nr = clamp(Math.round(m[0] * r + m[1] * g + m[2] * b + m[4]));
				int ng = clamp(Math.round(m[5] * r + m[6] * g + m[7] * b + m[9]));
				int nb = clamp(Math.round(m[10] * r + m[11] * g + m[12] * b + m[14]));
				row[x] = (p & 0xFF000000) | (nr << 16) | (ng << 8) | nb;
			}
			bitmap.setPixels(row, 0, w, 0, y, w, 1);
		}
	}

	// 反锐化掩模：p + amount * (p - 3x3 均值)
	private static void sharpen(Bitmap bitmap, float amount) {
		if (amount <= 0)
			return;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] src = new int[w * h];
		bitmap.getPixels(src, 0, w, 0, 0, w, h);
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sr = 0, sg = 0, sb = 0, n = 0;
				// The 3x3 window clamps at the borders, repeating edge pixels, so n is always 9.
				// Reads come from src and writes go to dst, so every neighbour is an original
				// value.
				for (int dy = -1; dy <= 1; dy++) {
					int yy = Math.min(h - 1, Math.max(0, y + dy));
					for (int dx = -1; dx <= 1; dx++) {
						int q = src[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
						sr += (q >> 16) & 0xFF;
						sg += (q >> 8) & 0xFF;
						sb += q & 0xFF;
						n++;
					}
				}
				int p = src[y * w + x];
				int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
				r = clamp(Math.round(r + amount * (r - sr / (float) n)));
				g = clamp(Math.round(g + amount * (g - sg / (float) n)));
				b = clamp(Math.round(b + amount * (b - sb / (float) n)));
				dst[y * w + x] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
			}
		}
		bitmap.setPixels(dst, 0, w, 0, 0, w, h);
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	public static Bitmap captureView(View view) {
		Bitmap bitmap = null;
		try {
			if (view != null) {
				// A zero width or height makes createBitmap throw. That failure and out-of-memory
				// are both caught, and null is returned.
				Bitmap captured = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		    	Canvas canvas = new Canvas(captured);
		    	// The canvas is shifted by the scroll offset, so the visible content lands at the
		    	// bitmap's origin.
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
				// Round-trips through a quality-80 JPEG so the decode can apply inSampleSize.
				// Sample 2 halves each side, and values of 1 or less keep full size.
				src.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sample;
				options.inMutable = true;
				byte[] data = baos.toByteArray();
				baos.close();
				// The source is recycled before decoding, so if the decode returns null the caller
				// is left with neither bitmap.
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
		// Returns at once; the work runs as an AlbumDisplayTask on the ThreadPoolManager pool.
		final Runnable displayTask = new AlbumDisplayTask(reqAlbums, displayWidth, updateAction, callback);

		ThreadPoolManager.getInstance().execute(displayTask);
	}
	
	public static void displayPictures(final GalleryPictureItem[] reqPictures, 
										final int displayWidth,
										final Handler updateAction,
										final DisplayCallback callback) {
		
		// Same as displayAlbums, but queues a PictureDisplayTask for the picture items.
		final Runnable displayTask = new PictureDisplayTask(reqPictures, displayWidth, updateAction, callback);
		ThreadPoolManager.getInstance().execute(displayTask);
	}

}
