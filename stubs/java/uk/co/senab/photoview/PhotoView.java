/*
 * Stand-in for PhotoView (uk.co.senab.photoview, not served): an ImageView that shows the whole
 * picture and can be zoomed with two fingers (up to 3x) or a double tap; while zoomed in it keeps
 * the pager from taking the drag, so the zoomed picture can be moved.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    // Double tap here only toggles between 1x and 2x, whereas PhotoView steps from
                    // 1x to its medium scale (1.75 by default), then to 3x, then back to 1x.
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // The drag moves the picture with no bound, so it can leave the view;
                    // PhotoView stops a zoomed picture at its edges.
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return scale > 1f;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, this keeps the drag from the pager even at the picture's edge, where
            // PhotoView lets the parent take it.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    public float getScale() {
        return scale;
    }

    private void zoomBy(float factor, float x, float y) {
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(next / scale, next / scale, x, y);
        scale = next;
        if (scale == 1f) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    private void resetZoom() {
        scale = 1f;
        zoomMatrix.reset();
        applyMatrix();
    }

    /** The picture scaled to fit the view and centred, as FIT_CENTER would show it. */
    private void fitCenter() {
        if (baseMatrix == null) {
            return; // called by ImageView's own constructor, before this class is set up
        }
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        baseMatrix.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float s = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate((w - d.getIntrinsicWidth() * s) / 2f, (h - d.getIntrinsicHeight() * s) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }
}
