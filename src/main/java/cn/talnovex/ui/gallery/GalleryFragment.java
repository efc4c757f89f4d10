/*
 * Shows the local picture tab in three modes: grouped pictures from the picture directory, the
 * list of media albums, and the groups of one chosen album. Loading runs through LoadPageRunnable
 * on ThreadPoolManager, which calls reloadData. That method fills galleries or albumGroups and
 * posts a message code to the handler, and handleMessage then builds the matching view on the
 * handler's thread. The title bar's right action toggles a batch select mode, and committing a
 * selection blurs the screen while validateSelection applies it. Receivers registered in initView
 * react to scroll-position and update broadcasts.
 */
package cn.talnovex.ui.gallery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.domain.GalleryAblumItem;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.adapter.AlbumGridController;
import cn.talnovex.ui.adapter.GalleryGroupManager;
import cn.talnovex.ui.adapter.OnGroupsLoadedListener;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.ui.controller.PanelManager;
import cn.talnovex.ui.controller.ThemeManager;
import cn.talnovex.ui.view.GalleryGroup;
import cn.talnovex.utils.BitmapUtils;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.MediaGalleryUtils;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;

import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams"})
public class GalleryFragment extends BaseFragment implements Handler.Callback, OnGroupsLoadedListener {
    // Rebuilt each time a gallery view is shown; it is package-visible so PositionReceiver can
    // scroll it.
    GalleryGroupManager galleryView;
    private AlbumGridController albumView;
    // Created in initView with this fragment as the callback, so messages from reloadData are
    // handled by handleMessage on the thread that ran initView.
    private Handler handler;
    // True while the groups or album items show their select marks; handleBack clears it before
    // anything else.
    private boolean selectMode;
    private ViewMode mode = ViewMode.MYGALLERY;
    // Groups currently shown by galleryView, each key mapped to a list of strings; loadData or
    // showAlbum replaces it, and validateSelection prunes it.
    private Map<String, List<String>> galleries;
    // Keyed by album, as currentAlbum is, and each value is a galleries-style map; reloadData
    // loads it lazily and getAlbums exposes it.
    private Map<String, Map<String, List<String>>> albumGroups;
    private String currentAlbum;
    private LinearLayout loadingLayout;
    private TextView errorText;
    private ScrollView scrollView;
    private RelativeLayout blurLayout;
    private ImageView blurImage;
    // Gate for handleSelectAction: each handled tap clears it first, so later taps are ignored
    // until a load or setSelecting sets it again.
    private boolean selecting;
    private BroadcastReceiver galleryReceiver = new PositionReceiver(this);

    private BroadcastReceiver dialogReceiver = new NeedUpdateReceiver(this);

    // Dismisses the dialog first. The cancel id launches TakePicActivity and finishes this
    // activity, the submit id calls VcameraApp's exit, and any other id does nothing.
    void handleButtonClick(View view) {
        DialogManager.getInstance().dismiss();
        switch (view.getId()) {
            case R.id.btn_dialog_cancel /* 2131427502 */:
                TakePicActivity.launch(this.activity);
                this.activity.finish();
                return;
            case R.id.btn_dialog_submit /* 2131427503 */:
                VcameraApp.getAppContext().exit();
                return;
            default:
                return;
        }
    }

    // Both directions last 150 ms and keep their final alpha until FadeAnimationListener clears
    // the animation.
    private void animateBlur(ViewGroup viewGroup, Bitmap bitmap, boolean fadeIn) {
        AlphaAnimation alphaAnimation;
        if (fadeIn) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setAnimationListener(createAnimationListener(viewGroup, bitmap, true));
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setAnimationListener(createAnimationListener(viewGroup, bitmap, false));
        }
        alphaAnimation.setDuration(150L);
        alphaAnimation.setFillAfter(true);
        viewGroup.startAnimation(alphaAnimation);
    }

    private Animation.AnimationListener createAnimationListener(ViewGroup viewGroup, Bitmap bitmap, boolean fadeIn) {
        return new FadeAnimationListener(this, fadeIn, viewGroup);
    }

    // Runs through LoadPageRunnable. A loadType of 0 rescans the picture directory. A loadType of
    // 2 with a current album reloads that album and posts 5. Any other value, such as -1 or 2
    // without an album, posts 4, loading the albums first when forced or when none are cached.
    // Selecting is cleared so that taps wait until the new view is ready.
    final void reloadData(int loadType, boolean forceReload) {
        setSelecting(false);
        if (loadType == 0) {
            loadData();
        } else if (loadType == 2 && !TextUtils.isEmpty(this.currentAlbum)) {
            if (forceReload) {
                // A forced reload replaces the album's map with
                // MediaGalleryUtils.filterNonEmptyFiles of that map, under the same album key.
                this.albumGroups.put(this.currentAlbum, MediaGalleryUtils.filterNonEmptyFiles(this.albumGroups.get(this.currentAlbum)));
            }
            this.handler.sendEmptyMessage(5);
        } else {
            if (forceReload || !CollectionUtils.isNotEmpty(this.albumGroups)) {
                this.albumGroups = MediaGalleryUtils.loadMediaAlbums(this.activity);
            }
            this.handler.sendEmptyMessage(4);
        }
    }

    private void registerReceivers() {
        ViewUtils.registerReceiver(this.activity, this.galleryReceiver, "action_gallery", "category_gallery");
        ViewUtils.registerReceiver(this.activity, this.dialogReceiver, "action_dialog", "category_dialog");
    }

    // The three show methods each leave exactly one of the scroll view, the loading layout and the
    // error text visible.
    private void showContent() {
        this.scrollView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
        this.errorText.setVisibility(View.GONE);
    }

    private void showLoading() {
        this.scrollView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorText.setVisibility(View.GONE);
    }

    private void showError() {
        this.scrollView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.errorText.setVisibility(View.VISIBLE);
    }

    // Posts 1 on success so that handleMessage shows the groups, or 2 when no directory can be
    // listed.
    private void loadData() {
        String directory = FileDirProvider.getPicturePath();
        try {
            this.galleries = MediaGalleryUtils.listPhotoAlbums(directory);
        } catch (IllegalArgumentException e) {
            // Fall back from external storage and retry; the internal directory failing too shows the error
            if (!SettingsStore.getBoolean("external")) {
                this.handler.sendEmptyMessage(2);
                return;
            }
            // The flag is cleared before the retry, so the recursive call runs at most once more
            // and a second failure ends in message 2.
            SettingsStore.putBoolean("external", false);
            loadData();
            return;
        }
        this.handler.sendEmptyMessage(1);
    }

    // Builds a new manager over galleries; its onGroupsLoaded callback turns selecting back on
    // once the groups are ready.
    private void showGalleryView() {
        showContent();
        this.galleryView = new GalleryGroupManager(this.activity, this.galleries, this.scrollView);
        this.galleryView.setOnGroupsLoadedListener(this);
        this.galleryView.load();
        // MYGALLERY is kept; any other mode becomes ALBUMGALLERY, for example after showAlbum is
        // reached from the album list.
        if (this.mode != ViewMode.MYGALLERY) {
            this.mode = ViewMode.ALBUMGALLERY;
        }
    }

    private void showAlbumView() {
        showContent();
        setSelecting(false);
        this.albumView = new AlbumGridController(this, this.scrollView);
        this.albumView.load();
        this.mode = ViewMode.ALBUM;
    }

    // Commits a batch selection. In the group modes, each group's deleteSelected is called in
    // order, and the loop stops at the first false. Each group visited before that writes its
    // remaining list back into galleries, and keys with an empty list are dropped. A message then
    // redraws the groups, except that an album gallery where no visited group kept pictures forces
    // a full album reload instead. Album mode delegates to albumView and redraws the album list. A
    // false result shows a toast.
    private boolean validateSelection() {
        boolean valid;
        boolean hasPictures;
        if (this.mode == ViewMode.MYGALLERY || this.mode == ViewMode.ALBUMGALLERY) {
            GalleryGroup[] groups = this.galleryView.getGroups();
            int length = groups.length;
            hasPictures = false;
            int i = 0;
            while (true) {
                if (i < length) {
                    GalleryGroup galleryGroup = groups[i];
                    if (!galleryGroup.deleteSelected()) {
                        valid = false;
                        break;
                    }
                    Map.Entry<String, List<String>> picture = galleryGroup.getPicture();
                    if (CollectionUtils.isNotEmpty(picture.getValue())) {
                        this.galleries.put(picture.getKey(), picture.getValue());
                        hasPictures = true;
                    } else {
                        this.galleries.remove(picture.getKey());
                    }
                    i++;
                } else {
                    valid = true;
                    break;
                }
            }
            if (this.mode != ViewMode.ALBUMGALLERY || hasPictures) {
                this.handler.sendEmptyMessage(1);
            } else {
                ThreadPoolManager.getInstance().runInNewThread(createRefreshRunnable(-1, true));
            }
        } else if (this.mode == ViewMode.ALBUM) {
            valid = this.albumView.deleteSelected();
            this.handler.sendEmptyMessage(4);
        } else {
            valid = true;
        }
        if (!valid) {
            Toast.makeText(this.activity, R.string.listmode_not_all_select_or_unselect, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_local_photo, viewGroup, false);
    }

    // loadType and forceReload are passed unchanged to reloadData when the runnable runs.
    public Runnable createRefreshRunnable(int loadType, boolean forceReload) {
        return LoadPageRunnable.create(this, loadType, forceReload);
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onGroupsLoaded() {
        setSelecting(true);
    }

    // currentAlbum always ends up equal to album. The album's map becomes galleries, and message 1
    // draws it, or draws the error text when the map is empty.
    public void showAlbum(String album) {
        setSelecting(false);
        if (TextUtils.isEmpty(this.currentAlbum) || !album.equals(this.currentAlbum)) {
            this.currentAlbum = album;
        }
        showLoading();
        setGalleries(this.albumGroups.get(album));
        this.handler.sendEmptyMessage(1);
    }

    public void setGalleries(Map<String, List<String>> map) {
        this.galleries = map;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    @Override
    protected void initView() {
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.scroll_layout);
        this.loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.garral_loading_layout);
        this.errorText = (TextView) this.rootView.findViewById(R.id.error_text);
        this.handler = new Handler(this);
        showLoading();
        ThreadPoolManager.getInstance().runInNewThread(createRefreshRunnable(0, false));
        registerReceivers();
    }

    @Override
    public void setupTitle() {
        // homepage_my_pic is used only in MYGALLERY mode; both album modes use homepage_my_album.
        int titleRes;
        if (this.mode != ViewMode.MYGALLERY) {
            titleRes = R.string.homepage_my_album;
        } else {
            titleRes = R.string.homepage_my_pic;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleRes);
        ThemeManager.getInstance().setup(1, bundle);
    }

    @Override
    public void setupBottomBar() {
        PanelManager.getInstance().showPanel(1);
    }

    // Back steps out one level at a time. Select mode is left first; an album gallery returns to
    // the album list through message 4; otherwise the three-button dialog is shown, with
    // FragmentClickListener handling its buttons.
    @Override
    public void handleBack() {
        if (this.selectMode) {
            ThemeManager.getInstance().setTitleRes(R.string.secondary_page_select);
            if (this.mode != ViewMode.ALBUM) {
                for (GalleryGroup galleryGroup : this.galleryView.getGroups()) {
                    galleryGroup.hideSelectMode();
                }
            } else {
                for (GalleryAblumItem galleryAblumItem : this.albumView.getItems()) {
                    galleryAblumItem.hideSelectFlag();
                }
            }
            this.selectMode = false;
        } else if (this.mode == ViewMode.ALBUMGALLERY) {
            setupTitle();
            this.handler.sendEmptyMessage(4);
        } else {
            DialogManager.getInstance().showThreeButtons(this.activity, this.activity.getResources().getString(R.string.take_pics), this.activity.getResources().getString(R.string.exit), this.activity.getResources().getString(R.string.take_pic), FragmentClickListener.create(this));
        }
    }

    @Override
    protected int getTabIndex() {
        return 1;
    }

    // A forced reload with loadType -1 refreshes albumGroups and posts 4 to show the album list.
    public void enterAlbum() {
        this.mode = ViewMode.ALBUM;
        ThreadPoolManager.getInstance().runInNewThread(createRefreshRunnable(-1, true));
    }

    // Message codes: 0 shows a toast about an empty folder, 1 shows galleries, 2 shows the error,
    // 4 shows albums, 5 reopens currentAlbum, and others are ignored. Returning false lets the
    // Handler's own handleMessage run too, which does nothing for a plain Handler.
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Toast.makeText(this.activity, R.string.please_not_select_empty_folder, Toast.LENGTH_SHORT).show();
                return false;
            case 1:
                if (CollectionUtils.isNotEmpty(this.galleries)) {
                    showGalleryView();
                } else {
                    showError();
                }
                // Redraws that follow a selection commit also fade out any blur layer; when none
                // is shown, this does nothing.
                removeBlurBackground();
                return false;
            case 2:
                showError();
                return false;
            case 3:
            default:
                return false;
            case 4:
                if (this.albumGroups == null || this.albumGroups.size() <= 0) {
                    showError();
                } else {
                    showAlbumView();
                    showContent();
                    this.selecting = false;
                }
                removeBlurBackground();
                return false;
            case 5:
                showAlbum(this.currentAlbum);
                return false;
        }
    }

    // Loads the picture directory again without forcing, which posts 1 or 2.
    public void enterGalleryMode() {
        this.mode = ViewMode.MYGALLERY;
        ThreadPoolManager.getInstance().runInNewThread(createRefreshRunnable(0, false));
    }

    // Acts only on a non-empty right text and only while selecting is true. When the text equals
    // the select label, the current groups or album items enter select mode and the title becomes
    // listmode_select_bat. Any other text commits the selection through showBlurBackground and
    // sets the label back to select.
    public void handleSelectAction() {
        String clickedText = ThemeManager.getInstance().getRightText();
        if (!TextUtils.isEmpty(clickedText)) {
            if (this.mode == ViewMode.MYGALLERY || this.mode == ViewMode.ALBUMGALLERY) {
                if (this.selecting) {
                    this.selecting = false;
                    if (getStringRes(R.string.secondary_page_select).equals(clickedText)) {
                        ThemeManager.getInstance().setTitleRes(R.string.listmode_select_bat);
                        GalleryGroup[] groups = this.galleryView.getGroups();
                        for (GalleryGroup galleryGroup : groups) {
                            galleryGroup.showSelectMode();
                        }
                        this.selecting = true;
                        this.selectMode = true;
                        return;
                    }
                    showBlurBackground();
                    ThemeManager.getInstance().setTitleRes(R.string.secondary_page_select);
                }
            } else if (this.mode == ViewMode.ALBUM && this.selecting) {
                this.selecting = false;
                if (getStringRes(R.string.secondary_page_select).equals(clickedText)) {
                    ThemeManager.getInstance().setTitleRes(R.string.listmode_select_bat);
                    for (GalleryAblumItem galleryAblumItem : this.albumView.getItems()) {
                        galleryAblumItem.showSelectFlag();
                    }
                    this.selecting = true;
                    this.selectMode = true;
                    return;
                }
                showBlurBackground();
                ThemeManager.getInstance().setTitleRes(R.string.secondary_page_select);
            }
        }
    }

    // Overlays a blurred snapshot of the content: the capture is sampled with a factor of 16,
    // blurred with 6 and 6, and then faded in. validateSelection runs only when the sampled bitmap
    // is non-null and not recycled.
    public void showBlurBackground() {
        this.blurLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.blur_background, null);
        this.blurImage = (ImageView) this.blurLayout.findViewById(R.id.blur_image);
        this.activity.addViewToContent(this.blurLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap captureContent = this.activity.captureContent();
        Bitmap compressAndSample = BitmapUtils.compressAndSample(captureContent, 16);
        if (!(compressAndSample == null || compressAndSample.isRecycled())) {
            BitmapUtils.blurBitmap(compressAndSample, 6, 6);
            if (!(compressAndSample == null || compressAndSample.isRecycled())) {
                this.blurImage.setImageBitmap(compressAndSample);
                animateBlur(this.blurLayout, compressAndSample, true);
                validateSelection();
            }
        }
    }

    // Nulling the field makes repeat calls do nothing; the fade-out listener then detaches the
    // layer.
    public void removeBlurBackground() {
        if (this.blurLayout != null) {
            animateBlur(this.blurLayout, null, false);
            this.blurLayout = null;
        }
    }

    // Picks the load that matches the mode: ALBUM forces -1, ALBUMGALLERY forces 2 to refresh the
    // open album, and MYGALLERY rescans with 0.
    public void refreshCurrent() {
        if (this.mode == ViewMode.ALBUM) {
            ThreadPoolManager.getInstance().runInNewThread(createRefreshRunnable(-1, true));
        } else if (this.mode == ViewMode.ALBUMGALLERY) {
            ThreadPoolManager.getInstance().runInNewThread(createRefreshRunnable(2, true));
        } else if (this.mode == ViewMode.MYGALLERY) {
            ThreadPoolManager.getInstance().runInNewThread(createRefreshRunnable(0, false));
        }
    }

    public Map<String, Map<String, List<String>>> getAlbums() {
        return this.albumGroups;
    }

    public Handler getHandler() {
        return this.handler;
    }

    // The receivers are registered in initView, so this assumes the view was set up; unregistering
    // a receiver that was never registered throws IllegalArgumentException.
    @Override
    public void onDestroy() {
        this.activity.unregisterReceiver(this.galleryReceiver);
        this.activity.unregisterReceiver(this.dialogReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.b("scan_fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.a("scan_fragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.pushFragment(this);
    }

    public Context getHostContext() {
        return this.activity;
    }

    public boolean isAlbumMode() {
        return this.mode == ViewMode.ALBUM;
    }

    public boolean isGalleryMode() {
        return this.mode == ViewMode.MYGALLERY;
    }
}
