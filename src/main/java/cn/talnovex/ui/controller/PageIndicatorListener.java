/*
 * On each page change, records the new index in the editor's position field and sets the title to
 * a one-based counter, e.g. index 2 of 5 photos gives 3/5.
 */
package cn.talnovex.ui.controller;

import android.support.v4.view.ViewPager;

import cn.talnovex.R;

class PageIndicatorListener extends ViewPager.SimpleOnPageChangeListener {
	final PictureEditor owner;

	PageIndicatorListener(PictureEditor owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int pos) {
		owner.position = pos;
		ThemeManager.getInstance().setTitle(
				String.format(owner.context.getResources().getString(
						R.string.preview_title),
						(pos + 1) + "" + "/" + owner.paths.size()));
	}
}
