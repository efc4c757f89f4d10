/*
 * Adds each scroll delta to the owning ScrollRecyclerView's totalDx and totalDy, keeping running
 * totals there.
 */
package cn.talnovex.ui.view;

import android.support.v7.widget.RecyclerView;

class ScrollOffsetListener extends RecyclerView.OnScrollListener {
	final ScrollRecyclerView owner;

	ScrollOffsetListener(ScrollRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		owner.totalDx += dx;
		owner.totalDy += dy;
	}

}
