/*
 * Photo grid that shows one album at a time. It has a drop-down list of albums from GalleryCache
 * and a multi-select delete mode. Picking an album in the popup calls showGallery, which loads
 * that album's pictures into PhotoAdapter and leaves selection mode. Adapter position 0 is a
 * special first cell, so photo positions are shifted down by one when a path is looked up or
 * MainActivity is opened. Two broadcast receivers are registered in initViews and unregistered in
 * onDestroy.
 */
package cn.talnovex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.domain.Gallery;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.ui.adapter.AlbumListAdapter;
import cn.talnovex.ui.adapter.GalleryItemListener;
import cn.talnovex.ui.adapter.PhotoAdapter;
import cn.talnovex.ui.view.GridDividerDecoration;
import cn.talnovex.ui.view.ImageCropTitleBar;
import cn.talnovex.ui.view.ScrollRecyclerView;
import cn.talnovex.utils.DensityUtils;
import cn.talnovex.utils.ResourceUtils;
import cn.talnovex.utils.ViewUtils;

import com.fans.loader.core.listener.RecyclerPauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册页面
 */
public class GalleryActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GalleryActivity.class));
    }

    public ScrollRecyclerView recyclerView;
    public ImageCropTitleBar titleBar;
    public View emptyView;
    PhotoAdapter galleryAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Index of the album on show, -1 until one is picked from the popup. It is passed to
     * MainActivity along with the tapped photo.
     */
    int galleryIndex = -1;
    private PopupWindow folderPopup;

    /**
     * Time of the last accepted tap on the first cell. Taps within 3000 ms after it are ignored;
     * it starts at 0, so the first tap is always accepted.
     */
    private long lastBackTime;
    private BroadcastReceiver photoReceiver = new GalleryPathReceiver(this);
    private BroadcastReceiver deleteReceiver = new GalleryDeleteReceiver(this);
    /**
     * Maps adapter position to photo path for the photos picked in selection mode. Its size is the
     * count shown on the confirm button.
     */
    private Map<Integer, String> selectedPositions = new HashMap<>();
    private GalleryItemListener photoClickListener = this::onPhotoClick;

    @Override
    protected int getLayoutId() {
        return 2130903076;
    }

    @Override
    protected void initViews() {
        recyclerView = (ScrollRecyclerView) findViewById(R.id.photo_gallery);
        titleBar = (ImageCropTitleBar) findViewById(R.id.gallery_title);
        emptyView = findViewById(R.id.empty_view);
        galleryAdapter = new PhotoAdapter(this);

        // 2 dp gap between cells, converted to pixels for the divider.
        int decoration = (int) DensityUtils.dpToPx(2);
        recyclerView.addItemDecoration(new GridDividerDecoration(decoration, 0x242424));
        gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(galleryAdapter);
        // Turns off the off-screen view cache and the drawing cache, so scrolled-in items are
        // rebound by the adapter.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setDrawingCacheEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerPauseOnScrollListener(true, true));
        galleryAdapter.setOnPhotoClickListener(photoClickListener);

        titleBar.setTitleClickListener(this::onTitleClick)
                .setConfirmListener(this::onConfirmClick)
                .setBackListener(this::onCloseClick);

        // Both receivers are unregistered in onDestroy, so this registration must happen exactly
        // once per instance.
        ViewUtils.registerReceiver(this, deleteReceiver, "cn.talnovex.delete", Intent.CATEGORY_DEFAULT);
        ViewUtils.registerReceiver(this, photoReceiver, "photo_action", "photo_category");
    }

    void onConfirmClick(View view) {
        TextView textView = (TextView) view;
        // The confirm text doubles as the mode flag. If it equals the idle label, selection mode
        // starts with a count of 0 and an empty map; any other text deletes the chosen positions.
        if (textView.getText().toString().equals(ResourceUtils.getString(2131034209))) {
            galleryAdapter.setSelectionMode(true);
            textView.setText(String.format(ResourceUtils.getString(2131034208), 0));
            galleryAdapter.clearSelection();
            selectedPositions.clear();
        } else {
            // The selected positions are collected into a list for the adapter's delete call.
            List<Integer> deletePositions = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : selectedPositions.entrySet()) {
                if (!deletePositions.contains(entry.getKey())) {
                    deletePositions.add(entry.getKey());
                }
            }
            galleryAdapter.deletePhotos(deletePositions);
            // The selection map is not cleared here; it is cleared the next time selection mode is
            // entered.
            exitSelectMode();
        }
    }

    void onPhotoClick(int position, String path, View view) {
        // The first cell acts at most once per 3 s. For example, taps 0 ms and 2500 ms after the
        // last accepted one trigger only the first.
        if (position == 0) {
            if (System.currentTimeMillis() - lastBackTime > 3000) {
                lastBackTime = System.currentTimeMillis();
                VcameraApp.finishNoTakePicActivity();
            }
        } else if (galleryAdapter.isSelectionMode()) {
            galleryAdapter.toggleSelection(position);
            galleryAdapter.notifyItemChanged(position);
            // A position already in the map is removed; otherwise it is added with the path at
            // position - 1, because adapter positions run one ahead of the photo list. For
            // example, tapping position 3 stores the path at index 2.
            if (!TextUtils.isEmpty(selectedPositions.get(position))) {
                selectedPositions.remove(position);
            } else {
                selectedPositions.put(position, galleryAdapter.getPathAt(position - 1));
            }
            String confirmText = String.format(ResourceUtils.getString(2131034208), selectedPositions.size());
            titleBar.setConfirm(confirmText);
        } else {
            // Blocks repeat taps on this view for 1200 ms, so the viewer is not opened twice.
            ResourceUtils.disableClickTemporarily(view, 1200);
            MainActivity.start(GalleryActivity.this, galleryIndex, position - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(deleteReceiver);
        unregisterReceiver(photoReceiver);
    }

    private void exitSelectMode() {
        galleryAdapter.setSelectionMode(false);
        titleBar.resetConfirmText();
        galleryAdapter.clearSelection();
    }

    final void onTitleClick(View view) {
        showFolderPopup();
    }

    final void onCloseClick(View view) {
        finish();
    }

    void showGallery(List<Gallery> galleryList, int position, View view) {
        // The album index is recorded first, so later photo taps open MainActivity in this album.
        galleryIndex = position;
        String title = galleryList.get(position).getGalleryName();
        titleBar.setTitle(title);
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        galleryAdapter.setPhotos(galleryList.get(position).getPictures());
        galleryAdapter.notifyDataSetChanged();
        // Returns to the top of the new album and leaves selection mode, so the confirm button
        // shows its idle text.
        recyclerView.scrollToPosition(0);
        exitSelectMode();
    }

    /**
     * 显示相册目录
     */
    public void showFolderPopup() {
        // Works as a toggle: a new popup and adapter are built each time it opens, and a popup
        // already showing is dismissed instead.
        if (folderPopup == null || !folderPopup.isShowing()) {
            List<Gallery> galleryList = GalleryCache.getInstance().getGalleries();
            RecyclerView recyclerView = (RecyclerView) View.inflate(this, 2130903119, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            AlbumListAdapter adapter = new AlbumListAdapter(this, galleryList);
            recyclerView.setAdapter(adapter);
            adapter.setOnAlbumClickListener((position, itemView) -> showGallery(galleryList, position, itemView));
            int width = 0, height = 0;
            // The popup is half the screen wide and as tall as its rows, capped at 60% of the
            // screen height. For example, 10 rows of 100 px on a 1000 px-high screen need 1000 px,
            // which is capped to 600.
            width = (int) (getResources().getDisplayMetrics().widthPixels * 0.5f);
            float cellHeight = ResourceUtils.getDimension(2131099656);
            int contentHeight = (int) (galleryList.size() * cellHeight);
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
            height = (contentHeight <= maxHeight) ? contentHeight : maxHeight;
            folderPopup = new PopupWindow(recyclerView, width, height);
            ColorDrawable background = new ColorDrawable(0xF1131313);
            folderPopup.setBackgroundDrawable(background);
            // Touches outside the popup close it.
            folderPopup.setOutsideTouchable(true);
            folderPopup.showAsDropDown(titleBar, 0, 0);
        } else {
            folderPopup.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // The menu key opens the album popup only when the cache reports no galleries. In both
            // cases the key is passed on to the superclass.
            if (GalleryCache.getInstance().isGalleryEmpty()) {
                showFolderPopup();
            }
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (folderPopup != null && folderPopup.isShowing()) {
                folderPopup.dismiss();
                // With the reference cleared, the next showFolderPopup builds a fresh popup.
                folderPopup = null; // handle click back when popup shows
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
