/*
 * Asks the server for the latest version info and, when its code is above the installed
 * versionCode, shows an update dialog whose confirm button starts an UpdateDownloader. check()
 * calls load(), which drops any earlier request and sends a GET whose body VersionParser turns
 * into a VersionBean, delivered to onResponse. A listener set with setListener takes both the
 * success and the failure result in place of the dialog and the toast.
 */
package cn.talnovex.service.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.domain.VersionBean;
import cn.talnovex.service.async.ConnectionFactory;
import cn.talnovex.service.async.HttpRequest;
import cn.talnovex.service.async.RequestParams;
import cn.talnovex.service.async.Response;
import cn.talnovex.service.camera.UpdateListener;
import cn.talnovex.service.response.VersionParser;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.utils.SettingsStore;

public class UpdateChecker extends BaseComponent implements OnClickListener{

	private VersionBean version;
	private UpdateListener listener;

	public UpdateChecker(Context context) {
		super(context);
	}

	/** The versionCode of the installed app, which a server version must pass to count as newer. */
	public static int installedVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// With 0 here, any positive version code from the server counts as newer.
			return 0;
		}
	}

	@Override
	protected String getUrl() {
		return ConnectionFactory.serverUrl(context) + "/servlet/SplashServlet";
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		try {
			if (response.getCode() == 200) {
				version = (VersionBean)response.getData();
				// With a listener set, no version comparison is done here; the listener gets the
				// bean as parsed.
				if(listener != null) {
					listener.onVersionChecked(version);
				} else if (version.getCode() > installedVersionCode(context)) {
					DialogManager.getInstance().dismiss();
					DialogManager.getInstance().showTwoButtons(context, context.getResources().getString(R.string.new_version), 
							version.getDescription(), this);
					// Records under the checkupdate key that an update was offered.
					SettingsStore.putBoolean("checkupdate", true);
				}
			} else if(listener != null) {
				listener.onCheckFailed(0);
			} else {
				Toast.makeText(context, 2131034136, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void load() {
		// Only the newest request is kept in the request field; an earlier one is cancelled first.
		if(request != null) {
			request.cancelRequest();
			request = null;
		}

		String url = getUrl();
		request = new HttpRequest(new VersionParser());
		request.setListener(this);

		RequestParams param = new RequestParams();
		param.put("url", url);
		param.put("httpmethod", "GET");

		request.execute(new RequestParams[]{param});
	}

	public void check() {
		load();
	}

	@Override
	public void onClick(View v) {
		DialogManager.getInstance().dismiss();
		// Only the dialog's submit button downloads the file named by the version stored in
		// onResponse; any other button just closes the dialog.
		switch (v.getId()) {
		case R.id.btn_dialog_submit:
			// Starts the download
			new UpdateDownloader(context).execute(version.getName());
			break;

		default:
			break;
		}
	}

}
