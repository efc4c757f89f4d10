/*
 * Passes a broadcast's serialized trans_type extra to EditPicFragment's PictureEditor as its page
 * transformer; broadcasts without the extra change nothing.
 */
package cn.talnovex.ui.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransTypeReceiver extends BroadcastReceiver {
    final EditPicFragment fragment;

    TransTypeReceiver(EditPicFragment editPicFragment) {
        this.fragment = editPicFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        com.a.a.a.a_2 transType = (com.a.a.a.a_2) intent.getSerializableExtra("trans_type");
        if (transType != null) {
            this.fragment.controller.setPageTransformer(transType);
        }
    }
}
