package cn.talnovex.ui;

final class TakePicRunnableFactory implements Runnable {

    private final TakePicActivity activity;

    private TakePicRunnableFactory(TakePicActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(TakePicActivity tA) {
        return new TakePicRunnableFactory(tA);
    }

    @Override
    public void run() {
        activity.cancelTouchFocus();
    }
}
