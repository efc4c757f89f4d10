/*
 * Turns a mostly horizontal left-to-right fling into popBackStack on the owning BaseActivity, only
 * while its gestureHandled flag is set.
 */
package cn.talnovex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BaseActivity activity;

    FlingGestureListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // With gestureDistance 100, a fling from x=50 to x=200 (dx 150) that drifts 30 vertically
        // pops; any other fling returns false.
        if (activity.gestureHandled && e1 != null && e2.getX() - e1.getX() > activity.gestureDistance
                && Math.abs(e2.getY() - e1.getY()) < activity.gestureDistance) {
            activity.popBackStack();
            return true;
        }
        return false;
    }
}
