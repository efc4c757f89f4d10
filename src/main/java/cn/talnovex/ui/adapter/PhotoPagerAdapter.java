/*
 * Feeds a ViewPager with PhotoView pages, one per file path in the list, each loaded through
 * FanImageLoader at the stored screen size. getItemPosition always returns POSITION_NONE. Because
 * of that, any data-set change notification makes the pager drop and rebuild every page instead of
 * keeping the ones it has.
 */
package cn.talnovex.ui.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.fans.loader.FanImageLoader;

import java.util.ArrayList;

import cn.talnovex.utils.SettingsStore;
import uk.co.senab.photoview.PhotoView;

/**
 * ViewPager的适配器（用于图片处理）
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<String> paths;

    /**
     * 消息处理器的引用
     */
    private Handler handler;

    private int screenWidth;

    private int screenHeight;

    /**
     * Constructor
     *
     * @param paths : 图片路径列表
     */
    public PhotoPagerAdapter(ArrayList<String> paths, Handler handler) {
        this.paths = paths;
        this.handler = handler;
        // Screen size is read once from the scrwidth and scrheight settings and is handed to the
        // loader for every page.
        screenWidth = SettingsStore.getInt("scrwidth");
        screenHeight = SettingsStore.getInt("scrheight");
    }

    /**
     * 重置图片路径列表
     *
     * @param paths : 图片路径列表
     */
    public void setPaths(ArrayList<String> paths) {
        // Swaps the list reference only; the pager shows the new paths once it is told the data
        // changed.
        this.paths = paths;
    }

    /**
     * Deprecated View-based overload; it assumes the container is a ViewPager.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        String path = paths.get(position);
        // A null or empty path still yields an empty page, so page positions stay aligned with the
        // list.
        if (!TextUtils.isEmpty(path)) {
            FanImageLoader.create("file://" + path).setShowSize(screenWidth, screenHeight)
                    .into(photoView);
        }
        container.addView(photoView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
