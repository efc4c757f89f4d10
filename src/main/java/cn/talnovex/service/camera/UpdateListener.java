/*
 * Receives the result of an update check: version data on success, or an int code on failure.
 */
package cn.talnovex.service.camera;

import cn.talnovex.domain.VersionBean;

//检查更新的回调接口
public interface UpdateListener {
	// 有返回数据
	public void onVersionChecked(VersionBean versionBean);

	public void onCheckFailed(int what);
}
