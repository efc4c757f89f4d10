/*
 * Interface that adds nothing to ViewPager.OnPageChangeListener.
 */
package cn.talnovex.ui.view;

import android.support.v4.view.ViewPager;

public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
}
