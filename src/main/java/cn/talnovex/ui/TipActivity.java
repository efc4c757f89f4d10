/*
 * Shows a swipeable set of tip images in a ViewPager, with a circle page indicator, under a titled
 * bar. The launch intent's "from" extra picks the left title-bar icon: "from_pic" gives a close
 * icon, anything else a back arrow. The flag is read in onCreate before the base class's onCreate
 * runs.
 */
package cn.talnovex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.talnovex.R;
import cn.talnovex.ui.view.CirclePageIndicator;

public class TipActivity extends TitleActivity {

    private boolean fromPic;

    private CirclePageIndicator indicator;
    private ViewPager viewPager;

    /**
     * Launches with no "from" extra, so fromPic stays false and the back arrow shows.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TipActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, TipActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Back simply finishes this activity, returning to whichever screen started it.
     */
    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tip;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Relies on titlebar, which the base initViews call above has to set up first.
        titlebar.setTitleName(R.string.title_activity_tip);
        if (fromPic) {
            titlebar.setLeftIv(R.drawable.close_btn);
        } else {
            titlebar.setLeftIv(R.drawable.back_arrow);
        }

        viewPager = (ViewPager) findViewById(R.id.tip_view_pager);
        TipPagerAdapter adapter = new TipPagerAdapter(this);
        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.tip_indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With a null intent, fromPic keeps its default false.
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // Only the exact value "from_pic" sets the flag; null, empty or any other value clears
            // it.
            if (!TextUtils.isEmpty(from) && "from_pic".equals(from)) {
                fromPic = true;
            } else {
                fromPic = false;
            }
        }
        // Called after the flag is set, so anything the base class does during creation sees its
        // final value.
        super.onCreate(savedInstanceState);
    }
}
