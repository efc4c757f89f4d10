/*
 * RecyclerView whose constructors all chain to the three-argument one, which registers a
 * ScrollOffsetListener bound to this view. totalDx and totalDy are package-private, so code in
 * this package, including that listener, can reach them.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 相册网格: a RecyclerView that keeps how far it has been scrolled (ScrollOffsetListener).
 */
public class ScrollRecyclerView extends RecyclerView {
	int totalDx;
	int totalDy;

	public ScrollRecyclerView(Context context) {
		this(context, null);
	}

	public ScrollRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addOnScrollListener(new ScrollOffsetListener(this));
	}
}
