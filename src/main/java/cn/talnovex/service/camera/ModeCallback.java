/*
 * Callback interface whose single method, release, takes no arguments.
 */
package cn.talnovex.service.camera;

public interface ModeCallback {

	public void release();
}
