/*
 * Receives the remaining seconds each time a countdown decreases.
 */
package cn.talnovex.service.camera;

// 当时间减少的时候
public interface TimeDecListener {

	public void onTimeDec(int leftSeconds);
}
