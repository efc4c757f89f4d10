/*
 * Adds solid-colour dividers between RecyclerView grid items. getItemOffsets reserves dividerSize
 * pixels to the right of and below each item, dropping one of the two for the last row or the last
 * column. onDrawOver paints a bar below and to the right of every visible child. Row and column
 * edges come from the adapter's item count and the span count of a GridLayoutManager or
 * StaggeredGridLayoutManager. Each staggered orientation has its own rules.
 */
package cn.talnovex.ui.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
	private Drawable divider;
	private int dividerSize;

	public GridDividerDecoration(int dividerSize, int color) {
		this.dividerSize = dividerSize;
		// OR-ing in 0xFF000000 forces full alpha, so any alpha bits in color are ignored.
		divider = new ColorDrawable(0xFF000000 | color);
	}

	private int getSpanCount(RecyclerView parent) {
		// Stays -1 for any other layout manager.
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager) layoutManager)
					.getSpanCount();
		}
		return spanCount;
	}

	private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
			int childCount) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			// Positions are 0-based. With 3 spans, positions 2, 5 and 8 end their rows.
			if ((pos + 1) % spanCount == 0) {
				return true;
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int orientation = ((StaggeredGridLayoutManager) layoutManager)
					.getOrientation();
			if (orientation == StaggeredGridLayoutManager.VERTICAL) {
				if ((pos + 1) % spanCount == 0) {
					return true;
				}
			} else {
				// Items from the last full multiple of spanCount onward count as the last column.
				// For example, 10 items and 3 spans give 9, so only position 9 qualifies.
				childCount = childCount - childCount % spanCount;

				if (pos >= childCount) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
			int childCount) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			// With 10 items and 3 spans, the remainder 1 marks only position 9 as the last row.
			// With 9 items the remainder is 0, so the whole final row, positions 6 to 8, counts.
			int remainder = childCount % spanCount;
			if (pos >= childCount - (remainder > 0 ? remainder : spanCount))
				return true;
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int orientation = ((StaggeredGridLayoutManager) layoutManager)
					.getOrientation();
			if (orientation == StaggeredGridLayoutManager.VERTICAL) {
				childCount = childCount - childCount % spanCount;
				if (pos >= childCount)
					return true;
			} else {
				if ((pos + 1) % spanCount == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// The bar is dividerSize wider than the child, so it also fills the corner where it
			// meets the vertical bar.
			final int left = child.getLeft() - params.leftMargin;
			final int right = child.getRight() + params.rightMargin
					+ dividerSize;
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerSize;
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void drawVerticalDividers(Canvas c, RecyclerView parent) {
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int top = child.getTop() - params.topMargin;
			final int bottom = child.getBottom() + params.bottomMargin;
			final int left = child.getRight() + params.rightMargin;
			final int right = left + dividerSize;
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition,
			RecyclerView parent) {
		final int spanCount = getSpanCount(parent);
		// Uses the adapter's full item count, not just the children on screen.
		final int childCount = parent.getAdapter().getItemCount();
		// An item that is both last row and last column matches the row test first and keeps only
		// its right gap.
		if (isLastRow(parent, itemPosition, spanCount, childCount)) {
			outRect.set(0, 0, dividerSize, 0);
		} else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
			outRect.set(0, 0, 0, dividerSize);
		} else {
			outRect.set(0, 0, dividerSize, dividerSize);
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Runs after the children are drawn, so the bars paint over them.
		drawHorizontalDividers(c, parent);
		drawVerticalDividers(c, parent);
	}
}
