/*
 * Puts the crop widget in a Robolectric activity and feeds its cropImage a one-finger drag, then a
 * two-finger spread, before any picture is set; each dispatchTouchEvent must return true and none
 * may throw.
 */
package cn.talnovex.ui.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crop widget's movable image, touched before its picture has come in. */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    @Test
    public void aDragOrPinchBeforeThePictureIsThereDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCropView crop = new ImageCropView(activity, null);
        activity.setContentView(crop);
        TouchImageView image = crop.cropImage;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = 10;
        at[1].x = at[1].y = 100;

        assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0)));
        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // one going down; the two fingers sit at (10,10) and (100,100).
        assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0)));
        // Moving the second finger to (200,200) stretches the gap between the fingers from about
        // 127 to about 269 pixels, a spread of roughly 2.1 times.
        at[1].x = at[1].y = 200;
        assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0)));
        assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 40, 30, 0)));
    }
}
