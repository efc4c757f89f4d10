/*
 * Callback notified through onDisplayFinished once a display step finishes.
 */
package cn.talnovex.service.camera;

public interface DisplayCallback {
	
    	//显示功能
		public void onDisplayFinished();
}
