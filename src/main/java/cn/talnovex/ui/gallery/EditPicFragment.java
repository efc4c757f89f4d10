/*
 * Hosts the picture editor tab. It gathers picture paths from GalleryCache, newest key first, and
 * hands them to the shared PictureEditor, which then handles scanning, the title, the bottom bar
 * and back navigation. The arguments choose either a single gallery or all pictures, along with
 * the starting index. A broadcast receiver lets other screens change the pager's page transition
 * while the fragment is alive.
 */
package cn.talnovex.ui.gallery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.talnovex.R;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.ui.controller.ThemeManager;
import cn.talnovex.ui.controller.PictureEditor;
import cn.talnovex.ui.view.AdjustPanel;
import cn.talnovex.ui.view.CropBottomPanel;
import cn.talnovex.ui.view.EditPictureMenu;
import cn.talnovex.ui.view.EffectMenuView;
import cn.talnovex.ui.view.ShareMenuView;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@SuppressLint({"InflateParams"})
public class EditPicFragment extends BaseFragment {
    // Set in onViewCreated before super runs, because the base class's setup hooks all call into
    // it.
    PictureEditor controller;
    // A value of -1 means no gallery was chosen, so all cached picture paths are shown.
    private int galleryIndex = -1;
    private int initialIndex = 0;
    private Handler handler = new Handler();
    // Registered in onCreate and unregistered in onDestroy, so the two calls stay paired.
    private BroadcastReceiver transReceiver = new TransTypeReceiver(this);

    private void registerReceiver() {
        ViewUtils.registerReceiver(this.activity, this.transReceiver, "viewpager_action", "viewpager_category");
    }

    // The result is positive when num2 is larger, so larger keys sort first: compareDescending(3,
    // 10) returns 7, which puts 10 before 3.
    static int compareDescending(Integer num, Integer num2) {
        return num2.intValue() - num.intValue();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_edit_picture, viewGroup, false);
    }

    @Override
    protected void initView() {
        this.controller.startScan();
    }

    @Override
    public void setupTitle() {
        this.controller.sendIndexInfo();
    }

    @Override
    public void setupBottomBar() {
        this.controller.showBottomBar();
    }

    @Override
    public void handleBack() {
        if (ThemeManager.getInstance().isPopupShowing()) {
            ThemeManager.getInstance().dismissPopup();
        } else {
            this.controller.onBack();
        }
    }

    @Override
    protected int getTabIndex() {
        // Makes the inherited getTitle return "2".
        return 2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.galleryIndex = arguments.getInt("gallery_index", -1);
            this.initialIndex = arguments.getInt("index");
        }
        // Clears the needupdate flag that NeedUpdateReceiver checks before it offers an album
        // refresh.
        SettingsStore.putBoolean("needupdate", false);
        registerReceiver();
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // Frees the menus, the panels and the PictureEditor singleton, and unregisters the
        // receiver that onCreate registered.
        EffectMenuView.release();
        AdjustPanel.release();
        EditPictureMenu.release();
        CropBottomPanel.release();
        ShareMenuView.release();
        this.activity.unregisterReceiver(this.transReceiver);
        PictureEditor.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.b("edit_pic_fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.a("edit_pic_fragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.pushFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.controller = PictureEditor.getInstance();
        ArrayList pictureList = new ArrayList();
        // With a gallery index, only that gallery's pictures are used; otherwise every cached
        // picture path is used.
        Map<Integer, String> pictures = this.galleryIndex != -1 ? GalleryCache.getInstance().getGalleries().get(this.galleryIndex).getPictures() : GalleryCache.getInstance().getPicturePaths();
        if (CollectionUtils.isNotEmpty(pictures)) {
            // Newest entries first: keys sorted in descending order
            ArrayList<Integer> keys = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : pictures.entrySet()) {
                keys.add(entry.getKey());
            }
            // For example, keys 3, 10 and 7 put the pictures in the order 10, 7, 3.
            Collections.sort(keys, DescendingComparator.getComparator());
            if (CollectionUtils.isNotEmpty(keys)) {
                for (Integer num : keys) {
                    pictureList.add(pictures.get(num));
                }
            }
        }
        // The init call must come before super.onViewCreated, because the hooks that super
        // triggers use the initialized controller.
        this.controller.init(this.activity, (RelativeLayout) this.rootView, this.handler, pictureList, this.initialIndex);
        super.onViewCreated(view, bundle);
    }
}
