/*
 * Offers an album refresh when an update broadcast arrives and the needupdate setting is true. It
 * shows a confirm dialog whose clicks come back through UpdateClickListener to handleClick.
 */
package cn.talnovex.ui.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.talnovex.R;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.utils.SettingsStore;

class NeedUpdateReceiver extends BroadcastReceiver {
    final GalleryFragment fragment;

    NeedUpdateReceiver(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    final void handleClick(View view) {
        // Cleared on every click, so the prompt does not appear again until needupdate is set
        // again.
        SettingsStore.putBoolean("needupdate", false);
        switch (view.getId()) {
            case R.id.btn_dialog_submit /* 2131427503 */:
                DialogManager.getInstance().dismiss();
                // Confirming reloads whichever GalleryFragment mode is current.
                this.fragment.refreshCurrent();
                return;
            case R.id.btn_dialog_cancel /* 2131427502 */:
                DialogManager.getInstance().dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the flag, the broadcast is ignored.
        if (SettingsStore.getBoolean("needupdate")) {
            DialogManager.getInstance().showConfirm(context, context.getResources().getString(R.string.update_album), UpdateClickListener.create(this));
        }
    }
}
