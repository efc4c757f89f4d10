/*
 * Click listener for NeedUpdateReceiver's confirm dialog; every click goes to handleClick, which
 * clears needupdate and acts on the clicked button's id.
 */
package cn.talnovex.ui.gallery;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
    private final NeedUpdateReceiver receiver;

    private UpdateClickListener(NeedUpdateReceiver needUpdateReceiver) {
        this.receiver = needUpdateReceiver;
    }

    public static View.OnClickListener create(NeedUpdateReceiver needUpdateReceiver) {
        return new UpdateClickListener(needUpdateReceiver);
    }

    @Override
    public void onClick(View view) {
        this.receiver.handleClick(view);
    }
}
