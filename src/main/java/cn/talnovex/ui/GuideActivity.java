/*
 * Intro screen: once the base onCreate has set the layout, initViews attaches a GuidePagerAdapter
 * to the ViewPager, and the adapter supplies all the pages.
 */
package cn.talnovex.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.talnovex.R;
import cn.talnovex.ui.adapter.GuidePagerAdapter;

/**
 * 新手指导页面
 */
public class GuideActivity extends BaseActivity {

    private ViewPager pager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return 2130903068;
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.vp_guide);
        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        pager.setAdapter(adapter);

    }
}
