/*
 * Callback that reports a copy request's success and finished flags.
 */
package cn.talnovex.service;

public interface CopyListener {

	public void onCopyFinished(boolean isSuccess, boolean isFinished);
}
