/*
 * A Runnable that calls cancelTouchFocus on the activity passed to create each time it runs.
 */
package cn.talnovex.ui;

final class CancelFocusTask implements Runnable {

    private final TakePicActivity activity;

    private CancelFocusTask(TakePicActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(TakePicActivity takePicActivity) {
        return new CancelFocusTask(takePicActivity);
    }

    @Override
    public void run() {
        activity.cancelTouchFocus();
    }
}
