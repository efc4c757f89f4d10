/*
 * Restarts the camera preview when the screen comes back on. If CameraManager is ready, it binds
 * the activity's preview holder, starts the preview and schedules a focus reset. Screen-off does
 * nothing.
 */
package cn.talnovex.ui;

import cn.talnovex.service.camera.PreviewListener;
import cn.talnovex.service.animation.CameraManager;

class TakePicPreviewCallback implements PreviewListener {

    final TakePicActivity activity;

    TakePicPreviewCallback(TakePicActivity takePicActivity) {
        activity = takePicActivity;
    }

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onScreenOn() {
        if (CameraManager.getInstance().isReady()) {
            // Any exception while attaching or starting the preview is printed and swallowed, and
            // the focus reset is then skipped.
            try {
                if (CameraManager.getInstance().isReady()) {
                    CameraManager.getInstance().camera.setPreviewDisplay(activity.previewHolder);
                    CameraManager.getInstance().camera.startPreview();
                    activity.scheduleFocusReset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
