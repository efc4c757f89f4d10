/*
 * Draws one circle per page of an attached ViewPager, stroked for the other pages and filled for
 * the current one, and redraws when the pager reports a newly selected page. No dots appear until
 * setViewPager runs and the pager has an adapter, because the count stays 0 until then. Measuring
 * and drawing both give each dot a cell four radii wide, so spacing and size scale with screen
 * density.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页的圆点填满
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4dp. At density 2 that is 8px, which gives a 32px cell per dot and a
        // 2.67px outline.
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(radius / 3);
        pagePaint.setColor(0xFF8899AA);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFB300);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // The argument must not be null. The current item is read at once, so the right dot is
        // filled before any page change.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with an 8px radius, five pages and no padding: width is 5 × 32 + 1 = 161px and
        // height is 16 + 2.67 + 1, about 19px. The stroke width is added to the height so the
        // outline is not clipped.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * radius * 4 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + pagePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float step = radius * 4;
        // Centers the row of dots. In a 200px view with five 32px cells, left = (200 − 160) / 2 +
        // 16 = 36, which is the first dot's center.
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
