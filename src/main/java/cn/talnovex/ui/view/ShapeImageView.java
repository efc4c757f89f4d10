/*
 * Draws the image clipped to the alpha of a frame drawable. The frame is rendered into a mask
 * bitmap once per size. Each draw then paints the drawable through the image matrix into an
 * offscreen layer bitmap, scales that layer by the mask's alpha, and copies the result to the
 * view. onSizeChanged must run with a nonzero size before the first draw outside edit mode,
 * because it creates both bitmaps, their canvases and the draw paint. The dirty flag is raised by
 * invalidate and by resizing, is cleared only when a drawable exists, and decides whether the
 * layer is shown; the circle attribute only squares the measured size.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talnovex.R;

/**
 * 圆形ImageView,可以指定圆形光圈Drawable
 */
public class ShapeImageView extends ImageView {

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * 光圈
     */
    private Drawable frame;
    private Canvas maskCanvas;
    private Bitmap maskBitmap;
    private Paint fillPaint;

    /**
     * 是否绘制圆形
     */
    private boolean circle;
    private Canvas layerCanvas;
    private Bitmap layerBitmap;
    private Paint drawPaint;
    private boolean dirty;

    /**
     * Index 0 of the styleable is read as circle and index 1 as frame. With null attrs they keep
     * their defaults of false and null. CENTER_CROP makes ImageView supply the scaling image
     * matrix that onDraw applies.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs,
                    R.styleable.ShapeImageView, defStyle, 0);
            circle = arr.getBoolean(0, false);
            frame = arr.getDrawable(1);
            arr.recycle();
        }
        setScaleType(ScaleType.CENTER_CROP);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.BLACK);
    }

    @Override
    public void invalidate() {
        dirty = true;
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
        } else {

            // The offscreen layer is saved before any work. If the bitmaps or paint are still
            // null, the exception is caught and printed, and the finally block still restores the
            // layer.
            int loc =  canvas.saveLayer(0, 0, getWidth(),
                    getHeight(), null, Canvas.ALL_SAVE_FLAG);
            try {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    dirty = false;
                    layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Matrix matrix = getImageMatrix();
                    if (matrix == null) {
                        drawable.draw(layerCanvas);
                    } else {
                        int saveCount = layerCanvas.getSaveCount();
                        layerCanvas.save();
                        layerCanvas.concat(matrix);
                        drawable.draw(layerCanvas);
                        layerCanvas.restoreToCount(saveCount);
                    }
                }
                drawPaint.reset();
                drawPaint.setFilterBitmap(false);
                drawPaint.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.DST_IN));
                // DST_IN multiplies the layer by the mask's alpha, so with no frame the mask stays
                // fully transparent and nothing of the image survives.
                layerCanvas.drawBitmap(maskBitmap, 0, 0, drawPaint);
                // Only a drawable clears dirty, so after any invalidate or resize, a draw without
                // a drawable copies nothing to the view.
                if (!dirty) {
                    drawPaint.setXfermode(null);
                    canvas.drawBitmap(layerBitmap, 0, 0, drawPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            	canvas.restoreToCount(loc);
			}
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured 300×200 becomes 200×200.
        if (circle) {
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        boolean changed = w != oldw || h != oldh;
        boolean b = w != 0 && h != 0;
        // Bitmaps are rebuilt only for a nonzero size that differs from the previous one, or on
        // the first such call. A zero-sized view keeps the old bitmaps, or none.
        if (b && (maskCanvas == null || changed)) {
            maskCanvas = new Canvas();
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas.setBitmap(maskBitmap);
            fillPaint.reset();
            if (frame != null) {
                frame.setBounds(0, 0, w, h);
                frame.draw(maskCanvas);
            }
            layerCanvas = new Canvas();
            layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas.setBitmap(layerBitmap);
            drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dirty = true;
        }
    }
}
