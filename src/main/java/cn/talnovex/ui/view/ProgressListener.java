package cn.talnovex.ui.view;

public interface ProgressListener {
	
	/**
	 * 滚动进度发生改变时回调
	 * 
	 * @param progress
	 */
	public void onValueChanged(int progress);
}
