/*
 * Callback interface notified through onAnimationEnd when an animation ends.
 */
package cn.talnovex.service.camera;

public interface AnimatorCallback {
		public void onAnimationEnd();
}
