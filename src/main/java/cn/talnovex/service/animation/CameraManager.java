/*
 * Holds one open android.hardware.Camera and its Parameters for the app, and turns stored user
 * choices into camera settings. startCamera opens a camera through openCamera, fills the label
 * maps from the supported lists, reapplies saved modes and sizes, resets zoom and exposure, and
 * pushes everything to the device with one setParameters call. Later, getters read a saved setting
 * or the live Parameters and map it to a label. The cycle methods step to the next supported
 * value, apply it at once and save it per facing through CameraSettingsStore or SettingsStore. In
 * this class a facing of 0 selects the front camera index and 1 the back one, and release resets
 * all shared state.
 */
package cn.talnovex.service.animation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.dao.TDSDCamera;
import cn.talnovex.service.CameraSettingsStore;
import cn.talnovex.service.PicSizesTableSql;
import cn.talnovex.service.PreviewSizeStore;
import cn.talnovex.service.camera.JpegPictureCallback;
import cn.talnovex.service.camera.ShutterCallback;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.SettingsStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class CameraManager {
	/**
	 * Time of the last accepted takePicture call, used to keep 700 ms between shots.
	 */
	private long lastShutterTime;
	/**
	 * Largest zoom index reported by the camera, filled in initZoomExposure; it stays 0 until a
	 * camera has started.
	 */
	private int maxZoom = 0;
	/**
	 * Degrees last passed to setDisplayOrientation; applyRotation reuses it when the activity has
	 * no fixed orientation.
	 */
	private int displayOrientation;
	/**
	 * previewRotation is the JPEG rotation just computed and lastRotation the one last set, so
	 * setRotation is called only when the value changes; release zeroes both.
	 */
	private int lastRotation, previewRotation;
	/**
	 * Shared with callers; null whenever no camera is open.
	 */
	public Camera camera;
	/**
	 * Local copy of the camera settings; edits reach the device only through applyParameters.
	 */
	public Parameters parameters;
	/**
	 * Starts at CAMERA_FACING_FRONT + 1, which is 2 and which openCamera turns into 1. Unlike the
	 * platform constants, 0 here means the front camera index and 1 the back one. cameraId is the
	 * index last opened in the two-camera branch of openCamera.
	 */
	public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT + 1, cameraId;

	/**
	 * Filled by initZoomExposure under the keys "max", "min" and "current", in exposure
	 * compensation steps.
	 */
	public Map<String, Integer> exposureValues = new HashMap<String, Integer>();

	/**
	 * Each map goes from a camera API value to the display text that TDSDCamera returns for it;
	 * loadSupportedItems refills them and release empties them.
	 */
	public Map<String, String> colorEffectNames = new HashMap<String, String>();
	public Map<String, String> antibandingNames = new HashMap<String, String>();
	public Map<String, String> flashModeNames = new HashMap<String, String>();
	public Map<String, String> focusModeNames = new HashMap<String, String>();
	public Map<String, String> sceneModeNames = new HashMap<String, String>();
	public Map<String, String> whiteBalanceNames = new HashMap<String, String>();
	/**
	 * Map a mode value to a drawable id; initIcons fills both icon maps on every start because
	 * release clears them.
	 */
	public Map<String, Integer> flashIcons = new HashMap<String, Integer>();
	public Map<String, Integer> colorEffectIcons = new HashMap<String, Integer>();
	/**
	 * The order of this array is the order cycleContinueTake steps through, and index 0 is the
	 * default text.
	 */
	public int[] continueTakeIds = {R.string.manu_defaut_text, R.string.manu_range_text,
			R.string.manu_elevator_text, R.string.manu_throw_text, R.string.manu_die_text, R.string.manu_ball_text};
	/**
	 * The TreeMap keeps the quality keys ascending, which cycleJpegQuality depends on to find the
	 * next higher step.
	 */
	public Map<Integer, Integer> jpegQualityLabels = new TreeMap<Integer, Integer>();

	private static CameraManager instance;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private CameraManager() {

	}

	/**
	 * Creates the instance on the first call; later calls return the same one until destroy clears
	 * it.
	 */
	public static CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * Frees the camera and drops the instance, so the next getInstance builds a fresh manager with
	 * empty maps.
	 */
	public void destroy() {
		if (instance != null) {
			release();
			instance = null;
		}
	}

	/**
	 * Opens with facing 2, which openCamera treats as 1 (the back camera index), and only when no
	 * camera is held.
	 */
	public void ensureOpened() {
		if (camera == null) {
			startCamera(2);
		}
	}

	/**
	 * Order matters. Parameters must be read before the maps and saved settings are filled from
	 * them. applyPersistedSettings runs before initZoomExposure, so zoom and exposure always start
	 * at 0 whatever was restored. Nothing is sent to the device until the final applyParameters,
	 * and if openCamera returns null every step is skipped.
	 */
	public void startCamera(int cameraFacing) {
		if (openCamera(cameraFacing) != null) {
			parameters = camera.getParameters();
			loadSupportedItems();
			applyPersistedSettings();
			initZoomExposure();
			disableRecordingHint();
			initIcons();

			if (parameters != null) {
				applyParameters();
			}
		}
	}

	/**
	 * Asks the platform directly, while openCamera relies on the count saved under
	 * "key_camera_num".
	 */
	public int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	public void release() {
		// Zeroing the rotation caches makes applyRotation start afresh for the next camera.
		lastRotation = previewRotation = displayOrientation = 0;
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (parameters != null) {
			parameters = null;
		}
		// Clears every label, exposure, icon and quality map, so the label getters fall back to
		// their default text until the next start.
		clearMaps(antibandingNames, colorEffectNames, flashModeNames, focusModeNames,
				sceneModeNames, whiteBalanceNames, exposureValues, flashIcons,
				colorEffectIcons, jpegQualityLabels);
	}

	/**
	 * Releases whatever camera is held before opening another, so switching facing never keeps two
	 * handles. Any exception is printed and swallowed. The caller gets the camera field, which is
	 * null when opening failed or the saved count is 0 or less.
	 */
	private Camera openCamera(int cameraFacing) {
		try {
			release();
			// The value 2, as passed by ensureOpened, becomes 1, so the back camera index is used.
			cameraFacing = (cameraFacing == 2 ? 1 : cameraFacing);
			this.cameraFacing = cameraFacing;

			// The count and the per-facing indices come from values saved in SettingsStore, not
			// from Camera.getNumberOfCameras or CameraInfo.
			int cameraCount = SettingsStore.getInt("key_camera_num");
			if (cameraCount > 0) {
				if (cameraCount == 1) {// 单个摄像头
					 // With one camera the no-argument open is used, and cameraId keeps its
					 // previous value.
					 camera = Camera.open();
				}
				else {// 有前后摄像头
					if (cameraFacing == 0) {// 前摄像头
						this.cameraId = SettingsStore.getInt("key_camera_front_index");
					}
					else {
						this.cameraId = SettingsStore.getInt("key_camera_back_index");
					}

					this.cameraFacing = cameraFacing;

					camera = Camera.open(cameraId);  //有可能会打开失败(在使用前后摄像头打开没摄像头返回null时）
					if (camera == null) {
						// Camera.open() without an index opens the first back-facing camera, per
						// the platform API.
						camera = Camera.open();
					}
				}
			}
			else {
				// With a saved count of 0 or less nothing is opened; camera stays null from
				// release and only the toast is shown.
				Toast.makeText(VcameraApp.getAppContext(), R.string.manutil_none_camera, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	/**
	 * True only after a camera is open and its Parameters have been read.
	 */
	public boolean isReady() {
		return camera != null && parameters != null;
	}

	public int getZoom() {
		ensureParameters();
		return parameters != null ? parameters.getZoom() : 0;
	}

	/**
	 * Reads Parameters lazily once a camera is open; an existing copy is never refreshed, so local
	 * edits survive until applyParameters.
	 */
	public void ensureParameters() {
		if (parameters == null && camera != null) {
			parameters = camera.getParameters();
		}
	}

	/**
	 * "current" is recorded before the reset below, so it holds the value from before zoom and
	 * exposure were set to 0. The reset is only on the local copy; startCamera sends it later.
	 */
	private void initZoomExposure() {
		ensureParameters();
		if (parameters != null) {
			maxZoom = parameters.getMaxZoom();
			exposureValues.put("max", parameters.getMaxExposureCompensation());
			exposureValues.put("min", parameters.getMinExposureCompensation());
			exposureValues.put("current", parameters.getExposureCompensation());
			parameters.setZoom(0);
			parameters.setExposureCompensation(0);
		}
	}

	/**
	 * progress is used as is: for zoom it is an index from 0 to maxZoom, and for exposure a step
	 * between the "min" and "max" entries of exposureValues. Nothing here clamps it. The change
	 * goes to the device at once.
	 */
	public void setZoomOrExposure(int progress, boolean zoom) {
		ensureParameters();
		if (zoom) {
			if (parameters != null) {
				parameters.setZoom(progress);
			}
		}
		else {
			if (parameters != null) {
				parameters.setExposureCompensation(progress);
			}
		}
		applyParameters();
	}

	public void cancelAutoFocus() {
		if (camera != null) {
			camera.cancelAutoFocus();
		}
	}

	/**
	 * Does nothing without an open camera, so the callback then never fires.
	 */
	public void autoFocus(AutoFocusCallback callback) {
		if (camera != null) {
			camera.autoFocus(callback);
		}
	}

	/**
	 * Sends the whole local Parameters in one call; it is silently skipped when either camera or
	 * parameters is null.
	 */
	public void applyParameters() {
		if (parameters != null) {
			if (camera != null) {
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * Example: with lastShutterTime at 1000 ms, a call at 1500 ms is dropped (500 < 700) and a
	 * call at 1700 ms fires. The time is stored before the camera null check, so a call with no
	 * camera still starts a new 700 ms window.
	 */
	public void takePicture(Context context) {
		// 连拍的后续拍照不受700毫秒的限制
		if (System.currentTimeMillis() - lastShutterTime >= 700 || JpegPictureCallback.getContinuousCount() > 0) {
			lastShutterTime = System.currentTimeMillis();
			// The "shutter" setting decides whether a ShutterCallback is supplied. The JPEG
			// callback gets true for the front camera index 0, and the autofocus flag is cleared
			// in SettingsStore before each shot.
			if (SettingsStore.getBoolean("shutter")) {
				if (camera != null) {
					SettingsStore.setAutoFocus(false);
					camera.takePicture(new ShutterCallback(), null, new JpegPictureCallback(context, cameraFacing == 0));
				}
			}
			else {
				if (camera != null) {
					SettingsStore.setAutoFocus(false);
					camera.takePicture(null, null, new JpegPictureCallback(context, cameraFacing == 0));
				}
			}
		}
	}

	/**
	 * Prefers the antibanding saved for this facing (setting 1) and falls back to the live value.
	 * It returns null when that value has no entry in antibandingNames, and the setting title text
	 * when no camera or no names are loaded.
	 */
	public String getAntibandingLabel() {
		ensureParameters();
		String antibanding = CameraSettingsStore.getInstance().getSetting(1, cameraFacing);
		if (parameters != null) {
			if (TextUtils.isEmpty(antibanding)) {
				antibanding = parameters.getAntibanding();
			}
			if (CollectionUtils.isNotEmpty(antibandingNames)) {
				return antibandingNames.get(antibanding);
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Steps to the entry after the current antibanding in the map's iteration order, which for a
	 * HashMap is not sorted. Example with entries A, B, C: current B gives C, current C runs off
	 * the end and wraps to A, and a value not in the map also yields A. The choice is applied at
	 * once and saved as setting 1 for this facing.
	 */
	public String cycleAntibanding() {
		ensureParameters();
		if (parameters != null) {
			if (CollectionUtils.isNotEmpty(antibandingNames)) {
				Iterator<Entry<String, String>> iterator = antibandingNames.entrySet().iterator();
				// the first entry is used when nothing follows the current one
				Entry<String, String> antibanding = iterator.next(), next = antibanding;
				String currentAntibanding = parameters.getAntibanding();
				while (iterator.hasNext()) {
					if (currentAntibanding.equals(antibanding.getKey())) {
						if (iterator.hasNext()) {
							next = iterator.next();
						}
						break;
					}
					antibanding = iterator.next();
				}

				parameters.setAntibanding(next.getKey());
				applyParameters();
				CameraSettingsStore.getInstance().setSetting(1, next.getKey(), cameraFacing);
				return next.getValue();
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Same stepping as cycleAntibanding, but it starts from the caller's colorEffect rather than
	 * the live value. The result is saved as setting 2 and its icon id is returned; the none icon
	 * is returned when no camera or no effects are loaded.
	 */
	public int cycleColorEffect(String colorEffect) {
		ensureParameters();
		if (CollectionUtils.isNotEmpty(colorEffectNames)) {
			if (parameters != null) {
				Iterator<Entry<String, String>> iterator = colorEffectNames.entrySet().iterator();
				// the first entry is used when nothing follows the current one
				Entry<String, String> effect = iterator.next(), next = effect;
				while (iterator.hasNext()) {
					if (colorEffect.equals(effect.getKey())) {
						if (iterator.hasNext()) {
							next = iterator.next();
						}
						break;
					}
					effect = iterator.next();
				}

				parameters.setColorEffect(next.getKey());
				applyParameters();

				CameraSettingsStore.getInstance().setSetting(2, next.getKey(), cameraFacing);
				return colorEffectIcons.get(next.getKey());
			}
		}
		return R.drawable.ic_manu_setting_cameffect_none;
	}

	/**
	 * Labels the live JPEG quality through jpegQualityLabel; without a camera it falls back to the
	 * minimum text.
	 */
	public String getJpegQualityText(Context context) {
		ensureParameters();
		if (parameters != null) {
			return jpegQualityLabel(context, parameters.getJpegQuality());
		}
		return context.getResources().getString(R.string.manu_minimum_text);
	}

	/**
	 * A saved per-facing preview size wins. Only facing 1 uses the back keys; every other value
	 * uses the front keys. A width or height of 0 means nothing was saved yet.
	 */
	public void applyPreviewSize() {
		ensureParameters();
		String previewName = "", previewHeightName = "";//设置当前预览的宽高
		if (cameraFacing == 1) {//设置当前后置摄像头的预览
			previewName = "key_camera_back_pre_width";
			previewHeightName = "key_camera_back_pre_height";

		}
		else {//设置当前前置摄像头的预览
			previewName = "key_camera_front_pre_width";
			previewHeightName = "key_camera_front_pre_height";
		}
		int previewWidth = SettingsStore.getInt(previewName);//设置当前预览的宽高
		int previewHeight = SettingsStore.getInt(previewHeightName);//设置当前预览的宽高
		if (previewWidth != 0 && previewHeight != 0) {
			if (parameters != null) {
				parameters.setPreviewSize(previewWidth, previewHeight);
			}
		}
		else {//没有读取到相应的的宽高，则读取最接近屏幕的宽高
			int scrWidth = SettingsStore.getInt("scrwidth");//当前屏幕的宽和高
			int scrHeight = SettingsStore.getInt("scrheight");//当前屏幕的宽和高

			if (parameters != null) {
				// Picks the supported size whose height/width ratio is nearest to the screen's
				// scrheight/scrwidth. Example: scrwidth 1920 and scrheight 1080 give 0.5625;
				// 1280x720 differs by 0 and 640x480 by 0.1875, so 1280x720 wins. flatMin starts at
				// 1, so a size counts only if it differs by less than 1; if none does, index 0 is
				// used, and on a tie the earlier size stays.
				float flatScr = scrHeight / (float) scrWidth;
				int flatIndex = 0;
				float flatMin = 1;
				List<Size> previewList = parameters.getSupportedPreviewSizes();
				float tempR = 0;
				for (int i = 0; i < previewList.size(); i++) {
					tempR = Math.abs((((float) previewList.get(i).height / previewList.get(i).width)) - flatScr);
					if (tempR < flatMin) {
						flatMin = tempR;
						flatIndex = i;
					}
				}
				Size size = previewList.get(flatIndex);

				previewWidth = size.width;
				previewHeight = size.height;
				// Saving the pick means the next start takes the stored branch and skips this
				// search.
				SettingsStore.putInt(previewName, previewWidth);//设置当前预览的宽高
				SettingsStore.putInt(previewHeightName, previewHeight);//设置当前预览的宽高
				parameters.setPreviewSize(previewWidth, previewHeight);
			}
		}
	}

	/**
	 * FEATURE_CAMERA reports a back-facing camera; the front camera has its own feature flag
	 * below.
	 */
	public boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public boolean hasFrontCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	/**
	 * (cameraFacing + 1) % 2 flips between 0 and 1. The saved camera count must exceed 1, or the
	 * call does nothing. startCamera releases the current camera before the other one opens.
	 */
	public void switchCamera() {
		int num = SettingsStore.getInt("key_camera_num");
		if (num > 1) {
			startCamera((cameraFacing + 1) % 2);
		}
	}

	private void initIcons() {
		flashIcons.put("auto", R.drawable.ic_manu_setting_flash_auto);
		flashIcons.put("off", R.drawable.ic_manu_setting_flash_off);
		flashIcons.put("on", R.drawable.ic_manu_setting_flash_on);
		flashIcons.put("torch", R.drawable.ic_manu_setting_flash_torch);

		colorEffectIcons.put("none", R.drawable.ic_manu_setting_cameffect_none);
		colorEffectIcons.put("mono", R.drawable.ic_manu_setting_cameffect_mono);
		colorEffectIcons.put("negative", R.drawable.ic_manu_setting_cameffect_negative);
		colorEffectIcons.put("solarize", R.drawable.ic_manu_setting_cameffect_solarize);
		colorEffectIcons.put("sepia", R.drawable.ic_manu_setting_cameffect_solarize);
		colorEffectIcons.put("posterize", R.drawable.ic_manu_setting_cameffect_posterize);
		colorEffectIcons.put("whiteboard", R.drawable.ic_manu_setting_cameffect_whiteboard);
		colorEffectIcons.put("blackboard", R.drawable.ic_manu_setting_cameffect_blackboard);
		colorEffectIcons.put("aqua", R.drawable.ic_manu_setting_cameffect_aqua);
	}

	/**
	 * TDSDCamera turns each supported list into a value-to-label map under a category tag, and
	 * replaceMap swaps in the new contents. The supported picture and preview sizes are stored
	 * under cameraId.
	 */
	private void loadSupportedItems() {
		ensureParameters();
		if (parameters != null) {
			replaceMap(antibandingNames, TDSDCamera.getInstance().findAllSupportItem(parameters.getSupportedAntibanding(), "antiband"));
			replaceMap(colorEffectNames, TDSDCamera.getInstance().findAllSupportItem(parameters.getSupportedColorEffects(), "filter"));
			replaceMap(flashModeNames, TDSDCamera.getInstance().findAllSupportItem(parameters.getSupportedFlashModes(), "flash"));
			replaceMap(focusModeNames, TDSDCamera.getInstance().findAllSupportItem(parameters.getSupportedFocusModes(), "focus"));
			replaceMap(sceneModeNames, TDSDCamera.getInstance().findAllSupportItem(parameters.getSupportedSceneModes(), "scene"));
			replaceMap(whiteBalanceNames, TDSDCamera.getInstance().findAllSupportItem(parameters.getSupportedWhiteBalance(), "white"));
			fillJpegQualityMap();
			PicSizesTableSql.getInstance().saveSizes(parameters.getSupportedPictureSizes(), cameraId);//保存支持的图片尺寸
			PreviewSizeStore.getInstance().saveSizes(parameters.getSupportedPreviewSizes(), cameraId);
		}
	}

	/**
	 * Accepts any mix of map types and skips null entries.
	 */
	private void clearMaps(Map<?, ?>... maps) {
		if (maps != null && maps.length > 0) {
			for (Map<?, ?> map : maps) {
				if (map != null)
					map.clear();
			}
		}
	}

	/**
	 * Clears and then copies, so any reference held to the map object stays valid and only its
	 * contents change. data must not be null, since putAll reads it.
	 */
	private void replaceMap(Map<String, String> map, Map<String, String> data) {
		if (map != null) {
			map.clear();
			map.putAll(data);
		}
	}

	/**
	 * Computes the rotation stored in the JPEG. With a fixed requested orientation it derives the
	 * rotation from the display through computeRotation; otherwise it reuses displayOrientation,
	 * mirrored for a front camera. Example of the fixed branch: display index 1 gives 270, which
	 * computeRotation turns into (90 + 270) % 360 = 0 for a back sensor mounted at 90.
	 */
	private void applyRotation(Parameters parameters) {
		Camera.CameraInfo camInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, camInfo);

		int orientation = VcameraApp.getTopActivity().getRequestedOrientation();
		if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			int displayRotation = VcameraApp.getTopActivity().getWindowManager().getDefaultDisplay().getOrientation();
			// the display rotation is an index 0-3 and turns against the device, so it becomes the device's degrees
			previewRotation = computeRotation((360 - displayRotation * 90) % 360);
		}
		else {
			if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				previewRotation = (360 - displayOrientation) % 360;
			}
			else {
				previewRotation = displayOrientation;
			}
		}

		// Only a change is written, so repeated calls leave setRotation alone; release resets both
		// values to 0.
		if (lastRotation != previewRotation) {
			parameters.setRotation(previewRotation);
			lastRotation = previewRotation;
		}
	}

	/**
	 * Rounds displayRotation to the nearest multiple of 90 and combines it with the sensor's
	 * mounting angle, subtracting for front cameras. Example: 100 becomes (145 / 90) * 90 = 90,
	 * and a front sensor at 270 then gives (270 - 90 + 360) % 360 = 180.
	 */
	private int computeRotation(int displayRotation) {
		Camera.CameraInfo camInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, camInfo);
		int degrees = (displayRotation + 45) / 90 * 90;
		int rotation;
		if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (camInfo.orientation - degrees + 360) % 360;
		}
		else {
			rotation = (camInfo.orientation + degrees) % 360;
		}

		return rotation;
	}

	/**
	 * Matches the preview to the current screen rotation. Back cameras use the sensor angle minus
	 * the screen degrees; front cameras add them and then mirror. Example: a back sensor at 90
	 * with ROTATION_0 gives 90, and a front sensor at 270 with ROTATION_0 gives 270, mirrored to
	 * 90. It needs an open camera, since setDisplayOrientation is called directly.
	 */
	private void updateDisplayOrientation() {
		Camera.CameraInfo camInfo = new Camera.CameraInfo();
		int rotation = VcameraApp.getTopActivity().getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		Camera.getCameraInfo(cameraId, camInfo);
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			displayOrientation = (camInfo.orientation + degrees) % 360;
			displayOrientation = (360 - displayOrientation) % 360;
		}
		else {
			displayOrientation = (camInfo.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(displayOrientation);
	}

	/**
	 * Runs updateDisplayOrientation first so that displayOrientation is current when
	 * applyPictureSize calls applyRotation. Settings 1 to 6 hold antibanding, color effect, flash,
	 * focus, scene and white balance per facing. Each is applied only when non-empty and in the
	 * camera's supported list, so a value the camera does not list is ignored. The preview size is
	 * set before the picture size because applyPictureSize reads it.
	 */
	private void applyPersistedSettings() {
		ensureParameters();
		updateDisplayOrientation();

		String antibanding = CameraSettingsStore.getInstance().getSetting(1, cameraFacing);
		if (!TextUtils.isEmpty(antibanding) && parameters != null) {
			if (parameters.getSupportedAntibanding().contains(antibanding))
				parameters.setAntibanding(antibanding);
		}

		String colorEffect = CameraSettingsStore.getInstance().getSetting(2, cameraFacing);
		if (!TextUtils.isEmpty(colorEffect) && parameters != null) {
			if (parameters.getSupportedColorEffects().contains(colorEffect))
			parameters.setColorEffect(colorEffect);
		}

		String flashMode = CameraSettingsStore.getInstance().getSetting(3, cameraFacing);
		if (!TextUtils.isEmpty(flashMode) && parameters != null) {
			if (parameters.getSupportedFlashModes().contains(flashMode))
			parameters.setFlashMode(flashMode);
		}

		String focusMode = CameraSettingsStore.getInstance().getSetting(4, cameraFacing);
		if (!TextUtils.isEmpty(focusMode) && parameters != null) {
			if (parameters.getSupportedFocusModes().contains(focusMode))
			parameters.setFocusMode(focusMode);
		}

		String sceneMode = CameraSettingsStore.getInstance().getSetting(5, cameraFacing);
		if (!TextUtils.isEmpty(sceneMode) && parameters != null) {
			if (parameters.getSupportedSceneModes().contains(sceneMode))
			parameters.setSceneMode(sceneMode);
		}

		String whiteBalance = CameraSettingsStore.getInstance().getSetting(6, cameraFacing);
		if (!TextUtils.isEmpty(whiteBalance) && parameters != null) {
			if (parameters.getSupportedWhiteBalance().contains(whiteBalance))
			parameters.setWhiteBalance(whiteBalance);
		}
		applyPreviewSize();
		applyPictureSize();
	}

	/**
	 * Setting 7 stores the continuous-shot text; without one, the first entry of continueTakeIds
	 * is shown.
	 */
	public String getContinueTakeText(Context context) {
		String value = CameraSettingsStore.getInstance().getSetting(7, cameraFacing);
		return TextUtils.isEmpty(value) ? context.getResources().getString(continueTakeIds[0]) : value;
	}

	/**
	 * Finds text among the continueTakeIds strings and moves to the next one, wrapping around.
	 * "continue_take" gets i + 1 when the new index i is above 0 and 0 for the first entry, so the
	 * stored values are 0, 2, 3, 4, 5 and 6. Example: the last text wraps to index 0 and stores 0.
	 * Unknown text returns the default string and saves nothing.
	 */
	public String cycleContinueTake(Context context, String text) {
		for (int i = 0; i < continueTakeIds.length; i++) {
			if (text.equals(context.getResources().getString(continueTakeIds[i]))) {
				i = (i + 1) % continueTakeIds.length;
				if (i > 0) {
					SettingsStore.putInt("continue_take", i + 1);
				}
				else {
					SettingsStore.putInt("continue_take", 0);
				}
				String string = context.getResources().getString(continueTakeIds[i]);
				CameraSettingsStore.getInstance().setSetting(7, string, cameraFacing);
				return string;
			}
		}
		return context.getResources().getString(continueTakeIds[0]);
	}

	/**
	 * Bands by upper bound: up to 50 is minimum, 51 to 60 low, 61 to 70 ordinary, 71 to 88 fine,
	 * and above 88 super. These bounds equal the keys in fillJpegQualityMap, so each step there
	 * gets its own label.
	 */
	public String jpegQualityLabel(Context context, int jpegQuality) {
		if (jpegQuality <= 50) {
			return context.getResources().getString(R.string.manu_minimum_text);
		}
		else if (jpegQuality <= 60) {
			return context.getResources().getString(R.string.manu_low_text);
		}
		else if (jpegQuality <= 70) {
			return context.getResources().getString(R.string.manu_ordinary_text);
		}
		else if (jpegQuality <= 88) {
			return context.getResources().getString(R.string.manu_fine_text);
		}
		else {
			return context.getResources().getString(R.string.manu_super_text);
		}
	}

	/**
	 * Walks the ascending keys 50, 60, 70, 88, 98 and applies the first one above the live
	 * quality, wrapping to the lowest when none is higher. Example: quality 85 moves to 88 (fine),
	 * and 98 wraps to 50 (minimum). loadSupportedItems must fill the map first, since
	 * iterator.next() on an empty map throws NoSuchElementException. The choice is not saved to
	 * any store.
	 */
	public String cycleJpegQuality(Context context) {
		ensureParameters();
		if (parameters != null) {
			Iterator<Entry<Integer, Integer>> iterator = jpegQualityLabels.entrySet().iterator();
			Entry<Integer, Integer> quality = iterator.next(), start = quality;
			Integer currentQuality = parameters.getJpegQuality();
			while (quality != null) {
				if (quality.getKey() > currentQuality) {
					parameters.setJpegQuality(quality.getKey());
					applyParameters();
					return context.getResources().getString(quality.getValue());
				}
				quality = iterator.hasNext() ? iterator.next() : null;
			}

			parameters.setJpegQuality(start.getKey());
			applyParameters();
			return context.getResources().getString(start.getValue());
		}
		return context.getResources().getString(R.string.manu_super_text);
	}

	private void fillJpegQualityMap() {
		if (jpegQualityLabels != null) {
			jpegQualityLabels.clear();
			jpegQualityLabels.put(50, R.string.manu_minimum_text);
			jpegQualityLabels.put(60, R.string.manu_low_text);
			jpegQualityLabels.put(70, R.string.manu_ordinary_text);
			jpegQualityLabels.put(88, R.string.manu_fine_text);
			jpegQualityLabels.put(98, R.string.manu_super_text);
		}
	}

	/**
	 * Turns the recording hint off on the local copy; it reaches the device with the final
	 * applyParameters in startCamera.
	 */
	private void disableRecordingHint() {
		if (parameters != null) {
			parameters.setRecordingHint(false);
		}
	}

	/**
	 * Applies rotation first in both branches. A saved per-facing picture size is used when both
	 * parts are non-zero. Otherwise the largest supported picture size is chosen, but only when
	 * the current preview size also appears among the supported picture sizes; if not, the
	 * camera's own picture size stays.
	 */
	private void applyPictureSize() {
		String width = "";
		String height = "";
		if (cameraFacing == 1) {
			width = "back_picwidth";
			height = "back_picheight";
		}
		else {
			width = "front_picwidth";
			height = "front_picheight";
		}
		applyRotation(parameters);
		int picWidth = SettingsStore.getInt(width);
		int picHeight = SettingsStore.getInt(height);

		if (picWidth != 0 && picHeight != 0 && parameters != null) {
			parameters.setPictureSize(picWidth, picHeight);
		}
		else if (parameters != null) {
			Size size = parameters.getPreviewSize();
			if (null != size) {
				List<Size> supportedPicSize = parameters.getSupportedPictureSizes();
				if (supportedPicSize.contains(size)) {
					Size picSize = pickLargestSize(supportedPicSize);
					if (picSize != null) {
						parameters.setPictureSize(picSize.width, picSize.height);
					}
				}
			}
		}
	}

	/**
	 * Compares by pixel area; on equal area the first size stays, and an empty list gives null.
	 */
	private Size pickLargestSize(List<Size> sizes) {
		Size maxSize = null;
		for (Size size : sizes) {
			if (maxSize == null || (maxSize.width * maxSize.height < size.width * size.height)) {
				maxSize = size;
			}
		}
		return maxSize;
	}

	/**
	 * Moves to the next size in the camera's supported-list order, wrapping from the last to the
	 * first. It applies the size and saves it under this facing's keys, the same keys
	 * applyPictureSize reads. Example: with three sizes and the current one at index 2, (2 + 1) %
	 * 3 picks index 0. If the current size is not in the list, nothing changes and the setting
	 * title text is returned.
	 */
	public String cyclePictureSize(Context context) {
		ensureParameters();
		if (parameters != null) {
			List<Size> sizes = parameters.getSupportedPictureSizes();
			Size currentSize = parameters.getPictureSize();
			if (CollectionUtils.isNotEmpty(sizes)) {
				for (int i = 0; i < sizes.size(); i++) {
					if (currentSize.equals(sizes.get(i))) {
						Size size = sizes.get((i+1) % sizes.size());
						parameters.setPictureSize(size.width, size.height);
						applyParameters();
						SettingsStore.putInt(cameraFacing == 0 ? "front_picwidth" : "back_picwidth", size.width);
						SettingsStore.putInt(cameraFacing == 0 ? "front_picheight" : "back_picheight", size.height);
						return CollectionUtils.formatSize(size);
					}
				}
			}
		}
		return context.getResources().getString(R.string.setting_title);
	}

	public String getPictureSizeLabel() {
		ensureParameters();
		return parameters != null ? CollectionUtils.formatSize(parameters.getPictureSize()) : VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Same stepping as cycleAntibanding, starting from the caller's flashMode. It saves setting 3
	 * and returns the new mode's icon, or the off icon when no camera or no modes are loaded.
	 */
	public int cycleFlashMode(String flashMode) {
		ensureParameters();
		if (CollectionUtils.isNotEmpty(flashModeNames)) {
			if (parameters != null) {
				Iterator<Entry<String, String>> iterator = flashModeNames.entrySet().iterator();
				// the first entry is used when nothing follows the current one
				Entry<String, String> flash = iterator.next(), next = flash;
				while (iterator.hasNext()) {
					if (flashMode.equals(flash.getKey())) {
						if (iterator.hasNext()) {
							next = iterator.next();
						}
						break;
					}
					flash = iterator.next();
				}
				parameters.setFlashMode(next.getKey());
				applyParameters();

				CameraSettingsStore.getInstance().setSetting(3, next.getKey(), cameraFacing);

				return flashIcons.get(next.getKey());
			}
		}
		return R.drawable.ic_manu_setting_flash_off;
	}

	/**
	 * Uses saved setting 5 first, then the live scene mode; returns null for a value that has no
	 * label.
	 */
	public String getSceneModeLabel() {
		ensureParameters();
		if (parameters != null) {
			String sceneMode = CameraSettingsStore.getInstance().getSetting(5, cameraFacing);
			if (TextUtils.isEmpty(sceneMode)) {
				sceneMode = parameters.getSceneMode();
			}

			if (CollectionUtils.isNotEmpty(sceneModeNames)) {
				return sceneModeNames.get(sceneMode);
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Steps through sceneModeNames as cycleAntibanding does and saves the result as setting 5.
	 */
	public String cycleSceneMode() {
		ensureParameters();
		if (parameters != null) {
			if (CollectionUtils.isNotEmpty(sceneModeNames)) {
				Iterator<Entry<String, String>> iterator = sceneModeNames.entrySet().iterator();
				// the first entry is used when nothing follows the current one
				Entry<String, String> scene = iterator.next(), next = scene;
				String currentScene = parameters.getSceneMode();
				while (iterator.hasNext()) {
					if (currentScene.equals(scene.getKey())) {
						if (iterator.hasNext()) {
							next = iterator.next();
						}
						break;
					}
					scene = iterator.next();
				}
				parameters.setSceneMode(next.getKey());
				applyParameters();
				CameraSettingsStore.getInstance().setSetting(5, next.getKey(), cameraFacing);
				return next.getValue();
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Uses saved setting 6 first, then the live white balance, and looks it up in
	 * whiteBalanceNames.
	 */
	public String getWhiteBalanceLabel() {
		ensureParameters();
		if (parameters != null) {
			if (CollectionUtils.isNotEmpty(whiteBalanceNames)) {
				String whiteBalance = CameraSettingsStore.getInstance().getSetting(6, cameraFacing);
				if (TextUtils.isEmpty(whiteBalance)) {
					whiteBalance = parameters.getWhiteBalance();
				}
				return whiteBalanceNames.get(whiteBalance);
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Same cycle over whiteBalanceNames, starting from the live value; the result is saved as
	 * setting 6.
	 */
	public String cycleWhiteBalance() {
		ensureParameters();
		if (parameters != null) {
			if (CollectionUtils.isNotEmpty(whiteBalanceNames)) {
				Iterator<Entry<String, String>> iterator = whiteBalanceNames.entrySet().iterator();
				// the first entry is used when nothing follows the current one
				Entry<String, String> whiteBalance = iterator.next(), next = whiteBalance;
				String currentWhiteBalance = parameters.getWhiteBalance();
				while (iterator.hasNext()) {
					if (currentWhiteBalance.equals(whiteBalance.getKey())) {
						if (iterator.hasNext()) {
							next = iterator.next();
						}
						break;
					}
					whiteBalance = iterator.next();
				}
				parameters.setWhiteBalance(next.getKey());
				applyParameters();
				CameraSettingsStore.getInstance().setSetting(6, next.getKey(), cameraFacing);
				return next.getValue();
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Unlike the other label getters, reads only the live focus mode and ignores saved setting 4.
	 */
	public String getFocusModeLabel() {
		ensureParameters();
		if (parameters != null) {
			String focus = parameters.getFocusMode();
			if (CollectionUtils.isNotEmpty(focusModeNames)) {
				return focusModeNames.get(focus);
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

	/**
	 * Same cycle over focusModeNames, starting from the live focus mode; the result is saved as
	 * setting 4.
	 */
	public String cycleFocusMode() {
		ensureParameters();
		if (CollectionUtils.isNotEmpty(focusModeNames)) {
			if (parameters != null) {
				Iterator<Entry<String, String>> iterator = focusModeNames.entrySet().iterator();
				// the first entry is used when nothing follows the current one
				Entry<String, String> focus = iterator.next(), next = focus;
				String currentFocus = parameters.getFocusMode();
				while (iterator.hasNext()) {
					if (currentFocus.equals(focus.getKey())) {
						if (iterator.hasNext()) {
							next = iterator.next();
						}
						break;
					}
					focus = iterator.next();
				}
				parameters.setFocusMode(next.getKey());
				applyParameters();
				CameraSettingsStore.getInstance().setSetting(4, next.getKey(), cameraFacing);
				return next.getValue();
			}
		}
		return VcameraApp.getAppContext().getResources().getString(R.string.setting_title);
	}

}
