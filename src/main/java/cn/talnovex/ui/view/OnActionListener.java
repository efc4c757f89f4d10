/*
 * Callback with one no-argument method, onAction, that returns nothing.
 */
package cn.talnovex.ui.view;

public interface OnActionListener {
	public void onAction();
}
