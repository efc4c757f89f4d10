/*
 * Settings list screen that routes each row tap, by its position, to another screen or to an
 * update check. checkUpdate shows a progress dialog and runs UpdateChecker with this activity as
 * listener. The listener callbacks dismiss that dialog. When the remote version code is newer, a
 * two-button dialog opens. Its submit button, handled in onClick, downloads from the URL kept in
 * latestUrl.
 */
package cn.talnovex.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.domain.VersionBean;
import cn.talnovex.service.component.UpdateChecker;
import cn.talnovex.service.component.UpdateDownloader;
import cn.talnovex.service.listener.TitlebarListener;
import cn.talnovex.service.camera.UpdateListener;
import cn.talnovex.ui.adapter.AdvanceAdapter;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.utils.SettingsStore;

/**
 * 更多设置页面
 */
public class AdvanceActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UpdateListener, TitlebarListener {

    private AdvanceAdapter adapter;
    private ListView listView;
    /**
     * Download location taken from the name of the last checked VersionBean. It is read when the
     * dialog's submit button is pressed and stays empty until a check returns a bean.
     */
    private String latestUrl;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AdvanceActivity.class));
    }

    /**
     * The progress dialog shown here is closed only by onVersionChecked or onCheckFailed, which
     * receive the checker's result.
     */
    private void checkUpdate() {
        DialogManager.getInstance().showProgress(this);
        UpdateChecker checker = new UpdateChecker(this);
        checker.setListener(this);
        checker.check();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onCheckFailed(int what) {
        DialogManager.getInstance().dismiss();
        Toast.makeText(this, 2131034136, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVersionChecked(VersionBean bean) {
        DialogManager.getInstance().dismiss();
        // A null bean is handled like a failed check, so the error toast appears.
        if (bean == null) {
            onCheckFailed(0);
            return;
        }
        latestUrl = bean.getName();
        // An update is offered only for a remote code strictly above the installed one; an equal
        // code shows the up-to-date toast. The checkupdate flag is stored only when the update
        // dialog is shown.
        if (bean.getCode() > UpdateChecker.installedVersionCode(this)) {
            DialogManager.getInstance().showTwoButtons(this, getResources().getString(2131034193), bean.getDescription(), this);
            SettingsStore.putBoolean("checkupdate", true);
        } else {
            Toast.makeText(this, R.string.update_latest, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130903067;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.lv_advance);
        titlebar.setTitleName(getResources().getString(2131034275));
        titlebar.setLeftIv(2130837595);
        adapter = new AdvanceAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any button click in the dialog dismisses it first. Only the submit button starts a
        // download, and only when a URL was recorded.
        DialogManager.getInstance().dismiss();
        switch (v.getId()) {
            case R.id.btn_dialog_submit:
                if (!TextUtils.isEmpty(latestUrl)) {
                    new UpdateDownloader(this).execute(latestUrl);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows 0 and 1 both open the gallery, 3 opens feedback, 4 tips and 5 the update check. Row
        // 6 opens text type 0 and every later row opens type 1; for example, position 7 gives 7 <=
        // 6 false, so type 1. Position 2 matches no branch.
        if (position <= 1) {
            GalleryActivity.start(this);
        } else if (position == 3) {
            AdviceActivity.start(this);
        } else if (position == 4) {
            TipActivity.start(this);
        } else if (position == 5) {
            checkUpdate();
        } else if (position > 5) {
            AboutTxtActivity.start(this, position <= 6 ? 0 : 1);
        }
    }
}
