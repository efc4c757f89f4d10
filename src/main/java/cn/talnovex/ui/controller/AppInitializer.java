/*
 * Lazily created singleton whose init does one-time app setup: it clears the gallery cache,
 * configures the image loader with the app context, and turns that loader's logging off.
 */
package cn.talnovex.ui.controller;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.utils.StorageUtils;

import com.fans.loader.FanImageLoader;
import com.fans.loader.internal.utils.L;

public class AppInitializer {
	private static AppInitializer instance;
	private boolean initialized;
	
	public static AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}
	
	public void init() {
		// The flag turns every later init call into a no-op.
		if (!initialized) {
			initialized = true;
			GalleryCache.getInstance().clear();
			FanImageLoader.init(VcameraApp.getAppContext(), StorageUtils.createLoaderConfig(2));
			L.writeLogs(false);
		}
	}
}
