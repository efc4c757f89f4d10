/*
 * Supplies TipActivity's ViewPager with one ImageView page per drawable in the fixed five-entry
 * imageIds array. Each page is built in instantiateItem and removed in destroyItem. The view
 * itself serves as the page key, so isViewFromObject is a plain identity check.
 */
package cn.talnovex.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talnovex.R;

class TipPagerAdapter extends PagerAdapter {

    final TipActivity activity;

    private int[] imageIds = new int[] {
            R.drawable.tip_image_1, R.drawable.tip_image_2, R.drawable.tip_image_3,
            R.drawable.tip_image_4, R.drawable.tip_image_5
    };

    TipPagerAdapter(TipActivity tipActivity) {
        activity = tipActivity;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only View keys, which are the only kind instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built per page; positions stay within 0..4 because getCount returns the
        // array length.
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource(imageIds[position]);
        container.addView(view);
        return view;
    }
}
