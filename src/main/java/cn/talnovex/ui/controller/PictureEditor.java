/*
 * Singleton controller for browsing and editing a list of picture files inside a container layout.
 * It observes ThemeManager and turns each Message type into an action: browse, edit, crop, rotate,
 * effect, adjust, smooth, apply, share or delete. Slow decoding and saving run on
 * ThreadPoolManager or new threads; these write the shared bitmap field, clear loading, and post
 * small Runnables back to the handler to update the views. The fields mode, bitmap, loading,
 * currentPath and position are shared by all of these paths. init must run before anything else,
 * because context, container, handler and paths come only from it.
 */
package cn.talnovex.ui.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.domain.CompressBmpThread;
import cn.talnovex.domain.Message;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.camera.CompressListener;
import cn.talnovex.service.network.NetworkUtils;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.Share2QzoneActivity;
import cn.talnovex.ui.Share2SinaActivity;
import cn.talnovex.ui.adapter.PhotoPagerAdapter;
import cn.talnovex.ui.view.AdjustPanel;
import cn.talnovex.ui.view.EditPictureMenu;
import cn.talnovex.ui.view.ShareMenuView;
import cn.talnovex.ui.view.PictureViewPager;
import cn.talnovex.ui.view.crop.CropImageView;
import cn.talnovex.utils.BitmapUtils;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.MediaGalleryUtils;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;
import cn.talnovex.wxapi.WXEntryActivity;

import com.fans.loader.FanImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import uk.co.senab.photoview.PhotoView;

public class PictureEditor implements CompressListener, Observer {

    /**
     * Latest effect chosen through message type 7, or -1 for none. applyChanges saves an effect
     * only when this is not -1, and loadEffect compares against it to detect a newer choice made
     * while it was decoding.
     */
    private int effectIndex = -1;

    private PictureEditor() {
    }

    /**
     * Last requested adjustment, or -1 for none after resetValues. startAdjust compares new
     * requests with these to decide whether to reload the temp base, and adjustBitmap repeats its
     * work if they change while it runs.
     */
    private int adjustType = -1, adjustValue = -1;
    /**
     * Working bitmap shared by the background loaders and the UI tasks. Background steps assign
     * it, UI tasks display it, and the save steps set it to null after writing it out.
     */
    private Bitmap bitmap;
    /**
     * Target size for the SMOOTH path, set by startResize. loadResized starts over when these no
     * longer match the size it just used.
     */
    private int cropWidth = -1, cropHeight = -1;
    /**
     * Set before a background job starts and cleared by that job. While it is set, new requests
     * only update the target fields, and the running job picks them up, so at most one job per
     * kind is started at a time.
     */
    private boolean loading;
    /**
     * Decided in startAdjust; tells saveAndReload to replace the bitmap with the temp-file base
     * before adjusting.
     */
    private boolean needsReload;
    /**
     * True once applyRotation has saved a rotation that is not a whole turn. In that case
     * stopAnimation leaves the view's animation in place.
     */
    private boolean rotated = false;

    /**
     * isEditing relies on the order in which EditMode is declared: EDIT and every constant after
     * it count as editing.
     */
    private EditMode mode = EditMode.SCAN;

    /**
     * Runs on the handler after CompressBmpThread calls onCompressed. It writes only when the
     * bitmap is live and a path is known, then drops the reference and broadcasts the position
     * under action_gallery.
     */
    final void saveCurrentBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (!TextUtils.isEmpty(currentPath)) {
                BitmapUtils.saveBitmap(bitmap, currentPath);
                adapter.notifyDataSetChanged();
                bitmap = null;

                ViewUtils.sendBroadcastWithInt("action_gallery", "category_gallery", "position", position);
            }
        }
    }

    /**
     * Background step for SMOOTH and ADJUST saves. It overwrites the current file, asks the media
     * scanner to rescan it and posts a pager refresh. The toast is posted to the handler instead
     * of being shown from this thread.
     */
    final void saveAndRefresh() {
        BitmapUtils.saveBitmap(bitmap, currentPath);
        bitmap = null;
        scanMedia(currentPath);
        refreshView();

        handler.post(SaveToastTask.wrap(this));
    }

    final void showSaveToast() {
        Toast.makeText(context, getString(R.string.save_success), Toast.LENGTH_SHORT).show();

        ViewUtils.sendBroadcastWithInt("action_gallery", "category_gallery", "position", position);
    }

    /**
     * Runs on a new thread. Only a rotation that is not a whole turn is written: 450 gives 450 %
     * 360 = 90 and is saved, while 360 gives 0 and nothing is written. rotation is reset to 0 in
     * both cases, so the next run of rotate taps starts from zero.
     */
    final void applyRotation() {
        rotated = rotation % 360 != 0;
        if (rotated) {
            BitmapUtils.saveRotateFile(currentPath, rotation);
            refreshView();
            scanMedia(currentPath);

            ViewUtils.sendBroadcastWithInt("action_gallery", "category_gallery", "position", position);
        }
        rotation = 0;
    }

    final void showPager() {
        viewPager.setCurrentItem(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Background body for effect previews. loadEffect leaves its result in bitmap, and loading is
     * cleared before the display task is posted, so a later selection can start a new job.
     */
    final void applyEffect() {
        loadEffect(currentPath, effectIndex);
        loading = false;
        handler.post(ShowPhotoTask.wrap(this));
    }

    /**
     * The null checks cover the case where resetState dropped the edit views before this posted
     * task ran.
     */
    final void showPhoto() {
        if (progressBar != null && photoView != null) {
            progressBar.setVisibility(View.GONE);
            photoView.setImageBitmap(bitmap);
        }
    }

    final void applyResize() {
        loadResized(currentPath, cropWidth, cropHeight);
        loading = false;
        handler.post(SmoothTask.of(this));
    }

    /**
     * The mode check drops a result that arrives after the user has left SMOOTH.
     */
    final void showSmooth() {
        if (mode == EditMode.SMOOTH) {
            progressBar.setVisibility(View.GONE);
            if (bitmap != null)
                photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * The same guard as showSmooth, and it also skips a bitmap that has been recycled in the
     * meantime.
     */
    final void showAdjust() {
        if (mode == EditMode.ADJUST) {
            progressBar.setVisibility(View.GONE);
            if (bitmap != null && !bitmap.isRecycled())
                photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * Ignored outside CUT mode and for sizes that are not positive; for example (0, 4) is dropped.
     */
    private void setCropSize(int w, int h) {
        if (mode == EditMode.CUT && cropView != null) {
            if (w > 0 && h > 0)
                cropView.setCropSize(w, h);
        }
    }

    /**
     * Restores the transformer whose class name the public overload stored. The class is loaded by
     * reflection and built with its no-argument constructor; with no stored name a fresh
     * com.a.a.a.g is used. Any exception is swallowed and leaves the pager's transformer as it
     * was.
     */
    private void setPageTransformer(ViewPager pager) {
        if (pager != null) {
            String transform = SettingsStore.getString("transform");
            try {
                if (!TextUtils.isEmpty(transform)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends com.a.a.a.a_2> transformer = (Class<? extends com.a.a.a.a_2>) Class.forName(transform);
                    pager.setPageTransformer(true, transformer.newInstance());
                } else {
                    pager.setPageTransformer(true, new com.a.a.a.g());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inflates the pic_view layout once and reuses it afterwards. It is re-added to the container
     * only when it has no parent, and any crop view is dropped. Missing files and files of 10
     * bytes or less are skipped, so the view keeps its previous image.
     */
    private void loadImage(String path) {
        if (editView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            editView = mInflater.inflate(R.layout.pic_view, null);
            photoView = (PhotoView) editView.findViewById(R.id.iv_photo);
            progressBar = (ProgressBar) editView.findViewById(R.id.pb_loading);
        }

        if (editView.getParent() == null) {
            container.removeAllViews();
            container.addView(editView, createLayoutParams(EditMode.EDIT));
        }

        clearCropView();

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.length() > 10) {
                try {
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();
                    photoView.setImageBitmap(BitmapUtils.loadScaledBitmap(currentPath));
                } catch (OutOfMemoryError oom) {
                    photoView.setImageBitmap(null);
                    System.gc();
                } catch (Exception e) {
                    StatisticsHelper.reportEvent(getClass().getSimpleName(), e.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Decodes the whole file and applies the colour effect. If applyColorEffect returns null, the
     * plain decoded bitmap stays in bitmap. Each retry repeats the full decode, and only the
     * result for the newest index is kept.
     */
    private void loadEffect(String path, int type) {
        bitmap = BitmapUtils.decodeFile(path);
        Bitmap tmp = BitmapUtils.applyColorEffect(bitmap, type);
        // The selected effect changed while decoding: start over with the newest one
        if (effectIndex != type) {
            int oldIndex = effectIndex;
            bitmap.recycle();
            System.gc();
            loadEffect(path, oldIndex);
        } else if (tmp != null) {
            bitmap = tmp;
        }
    }

    /**
     * Decodes the file and resizes it to w by h into the shared bitmap.
     */
    private void loadResized(String path, int w, int h) {
        bitmap = BitmapUtils.resizeBitmap(BitmapUtils.decodeFile(path), w, h);
        // The requested size changed while resizing: start over with the newest one
        if (w != cropWidth || h != cropHeight) {
            bitmap.recycle();
            System.gc();
            loadResized(path, cropWidth, cropHeight);
        }
    }

    private void setFixedAspect(boolean fixed) {
        if (mode == EditMode.CUT && cropView != null) {
            cropView.setFixedAspectRatio(fixed);
        }
    }

    /**
     * Every mode fills the parent. SCAN and EDIT centre the view. CUT instead insets it by the
     * crop margin dimensions, each rounded to whole pixels; for example 12.6 becomes 13.
     */
    private LayoutParams createLayoutParams(EditMode editMode) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        final Resources res = context.getResources();
        if (EditMode.SCAN == editMode) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (EditMode.EDIT == editMode) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (EditMode.CUT == editMode) {
            int margin = Math.round(res.getDimension(R.dimen.crop_margin_h));
            int top = Math.round(res.getDimension(R.dimen.crop_margin_top));
            int bottom = Math.round(res.getDimension(R.dimen.crop_margin_bottom));
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        }
        return lp;
    }

    /**
     * Created on first use and registered with ThemeManager so that update receives its messages.
     * release clears it, so the next getInstance creates and registers a new editor.
     */
    private static PictureEditor instance;

    public static PictureEditor getInstance() {
        if (instance == null) {
            instance = new PictureEditor();
            ThemeManager.getInstance().addObserver(instance);
        }
        return instance;
    }

    /**
     * Always records the newest index, but starts a pool job only when none is running and a path
     * is known. A job that is already running sees the new index through the check in loadEffect.
     */
    private void startEffectIndex(int index) {
        effectIndex = index;
        if (!loading && !TextUtils.isEmpty(currentPath)) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            ThreadPoolManager.getInstance().execute(ApplyEffectRunnable.create(this));
        }
    }

    /**
     * Decodes a working bitmap if none is live. needsReload is true for the first adjustment on a
     * file (adjustType still -1) or when the same type gets a new value: type 1 value 40, then
     * type 1 value 60, reloads the base. Switching to another type does not reload. flag records a
     * type change, and the background task then saves the current result as the new base.
     */
    private void startAdjust(int type, int value) {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtils.decodeFile(currentPath);
        }
        needsReload = false;
        if ((adjustType < 0 && !TextUtils.isEmpty(currentPath) || (adjustType == type && adjustValue != value))) {
            needsReload = true;
        }
        setMode(EditMode.ADJUST);
        boolean flag = adjustType != type;
        adjustType = type;
        adjustValue = value;
        if (!loading) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            ThreadPoolManager.getInstance().runInNewThread(ReloadTask.of(this, flag));
        }
    }

    /**
     * Creates the crop view once and replaces the container's content with it. It drops the edit
     * views so that loadImage inflates them again later, and gives the crop view a scaled decode
     * of currentPath with CUT margins.
     */
    private void showCrop(final String path) {
        if (cropView == null)
            cropView = new CropImageView(context);
        container.removeAllViews();
        clearEditView();

        cropView.setBackgroundResource(android.R.color.transparent);
        cropView.setImageBitmap(BitmapUtils.loadScaledBitmap(currentPath));
        container.addView(cropView, createLayoutParams(EditMode.CUT));
    }

    /**
     * Background body of ReloadTask. With saves true, the current bitmap is written to the temp
     * path as the base for the new type. When needsReload is set and the temp file is over 100
     * bytes, bitmap is replaced by that base, so a new value for the same type is applied to the
     * base and not on top of the previous value.
     */
    void saveAndReload(boolean saves) {
        String tmpPath = MediaGalleryUtils.buildTempPath(currentPath);
        if (saves) {
            BitmapUtils.saveBitmap(bitmap, tmpPath);
        }
        File file = new File(tmpPath);
        if (needsReload && file.exists() && file.length() > 100) {
            bitmap = BitmapUtils.decodeFile(tmpPath);
        }
        adjustBitmap(adjustType, adjustValue);
        loading = false;
        handler.post(AdjustTask.of(this));
    }

    /**
     * Applies the adjustment in place. If the requested type or value changed while it ran, it
     * applies the newest request to the same bitmap as well, and repeats until they match.
     */
    private void adjustBitmap(int type, int value) {
        BitmapUtils.adjust(bitmap, type, value);
        if (type != adjustType || value != adjustValue) {
            adjustBitmap(adjustType, adjustValue);
        }
    }

    /**
     * Asks the media scanner to index the file as image/jpeg; the scan callback receives this
     * editor.
     */
    private void scanMedia(final String filePath) {
        MediaScannerConnection.scanFile(VcameraApp.getAppContext(), new String[]{filePath}, new String[]{"image/jpeg"},
                new MediaScanListener(this));
    }

    /**
     * Works like startEffectIndex: it always stores the newest size and starts a thread only when
     * none is loading and a path is known.
     */
    private void startResize(int w, int h) {
        cropWidth = w;
        cropHeight = h;
        if (!loading && !TextUtils.isEmpty(currentPath)) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            ThreadPoolManager.getInstance().runInNewThread(ApplyResizeRunnable.create(this));
        }
    }

    /**
     * A pager that is missing or still has a parent is replaced instead of reused, because adding
     * a view that already has a parent throws. A new pager shares the paths list and handler with
     * its adapter and keeps one page loaded on each side.
     */
    private void initPager() {
        if (viewPager == null || viewPager.getParent() != null) {
            viewPager = new PictureViewPager(context);
            viewPager.setPageMargin(0);

            setPageTransformer(viewPager);

            adapter = new PhotoPagerAdapter(paths, handler);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(createPageListener());
        }

        viewPager.setBackgroundResource(android.R.color.transparent);
        container.removeAllViews();
        container.addView(viewPager, createLayoutParams(EditMode.SCAN));
    }

    /**
     * currentPath follows the pager's current item, not the position field.
     */
    private void loadCurrent() {
        if (CollectionUtils.isNotEmpty(paths)) {
            currentPath = paths.get(viewPager.getCurrentItem());
            loadImage(currentPath);
        }
    }

    /**
     * Only touches a visible photo view. After a saved rotation it keeps the animation, and it
     * always clears the rotated flag.
     */
    private void stopAnimation() {
        if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
            if (!rotated) {
                photoView.clearAnimation();
            }
            rotated = false;
        }
    }

    /**
     * Degrees added by repeated rotate taps, in 90-degree steps. applyRotation and resetValues set
     * it back to 0.
     */
    private int rotation = 0;

    /**
     * The list given to init, shared with the adapter. deleteCurrent removes entries from it
     * directly.
     */
    ArrayList<String> paths;
    /**
     * Index into paths used by delete, share, the index label and the broadcasts.
     */
    int position = 0;
    private RelativeLayout container;
    private Handler handler;
    private PictureViewPager viewPager;
    Context context;
    private String currentPath;
    private PhotoPagerAdapter adapter;
    private PhotoView photoView;
    private ProgressBar progressBar;
    private View editView;
    private CropImageView cropView;

    private ViewPager.SimpleOnPageChangeListener createPageListener() {
        return new PageIndicatorListener(this);
    }

    /**
     * Entering CUT twice in a row does nothing the second time.
     */
    private void startCrop() {
        if (mode != EditMode.CUT) {
            setMode(EditMode.CUT);
            showCrop(currentPath);
        }
    }

    /**
     * Reloads the edit view only when coming from a mode other than EDIT or ROTATE. Each tap
     * animates another 90 degrees from the current angle; for example, the third tap animates from
     * 180 to 270.
     */
    private void startRotate() {
        if (mode != EditMode.EDIT && mode != EditMode.ROTATE) {
            loadImage(currentPath);
        }
        if (mode != EditMode.ROTATE) {
            setMode(EditMode.ROTATE);
        }
        ViewAnimator.getInstance().rotateView(photoView, rotation, rotation + 90);
        rotation += 90;
    }

    private void startSmooth() {
        if (mode != EditMode.SMOOTH) {
            loadCurrent();
            setMode(EditMode.SMOOTH);
        }
    }

    /**
     * Reloads the image when no photo is showing or a rotation preview is left over (rotation not
     * a multiple of 360), so the effect is previewed on the file as saved.
     */
    private void startEffect() {
        setMode(EditMode.EFFECT);
        if (photoView == null || photoView.getVisibility() != View.VISIBLE || rotation % 360 != 0) {
            loadImage(currentPath);
        }
    }

    /**
     * Returns to browsing: it updates the index label, rebuilds the pager and bottom bar, clears
     * the panels and pending values, frees the bitmap and drops the edit views so they are
     * inflated again next time.
     */
    private void resetState() {
        sendIndexInfo();
        startScan();
        showBottomBar();
        setMode(EditMode.SCAN);
        PanelManager.getInstance().clearViews();
        resetValues();

        recycleBitmap();
        if (editView != null) {
            editView = null;
            photoView = null;
            progressBar = null;
        }
    }

    /**
     * Shows the adjust panel and loads the current picture. It then replaces the working bitmap
     * with a full decode of the current file, which startAdjust works on.
     */
    private void startAdjustMode() {
        if (mode != EditMode.ADJUST) {
            setMode(EditMode.ADJUST);

            PanelManager.getInstance().show(AdjustPanel.getInstance(context).getView(), null);

            loadCurrent();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = BitmapUtils.decodeFile(currentPath);
        }
    }

    private void refreshView() {
        handler.post(ShowPagerRunnable.create(this));
    }

    /**
     * Commits the pending edit for the current mode, after dropping FanImageLoader's memory cache.
     * CUT saves on the calling thread. EFFECT hands the work to a CompressBmpThread that calls
     * back onCompressed. ROTATE, SMOOTH and ADJUST save on new threads. An EFFECT with no chosen
     * effect (-1) saves nothing.
     */
    private void applyChanges() {
        FanImageLoader.clearMemoryCache();
        if (mode == EditMode.CUT) {
            if (cropView != null) {
                Bitmap bmp = cropView.getCroppedImage();
                if (bmp != null && !bmp.isRecycled()) {
                    BitmapUtils.saveBitmap(bmp, currentPath);
                    bmp.recycle();
                    scanMedia(currentPath);
                    loadImage(currentPath);
                    refreshView();

                    ViewUtils.sendBroadcastWithInt("action_gallery", "category_gallery", "position", position);
                }
            }
        } else if (effectIndex != -1 && EditMode.EFFECT == mode) {
            // The thread is kept in a static field of VcameraApp, with this editor as its
            // listener.
            VcameraApp.mCompressBmpThread = new CompressBmpThread();
            VcameraApp.mCompressBmpThread.setColorType(effectIndex);
            VcameraApp.mCompressBmpThread.setFilePath(currentPath);
            VcameraApp.mCompressBmpThread.setPosition(position);
            VcameraApp.mCompressBmpThread.setListener(this);
            VcameraApp.mCompressBmpThread.start();

            // Clearing the index makes a second apply without a new selection do nothing.
            effectIndex = -1;
            Toast.makeText(context, getString(R.string.save_chanage), Toast.LENGTH_SHORT).show();
        } else if (EditMode.ROTATE == mode) {
            ThreadPoolManager.getInstance().runInNewThread(ApplyRotationRunnable.create(this));
            Toast.makeText(context, getString(R.string.save_chanage), Toast.LENGTH_SHORT).show();
        } else if (EditMode.SMOOTH == mode || EditMode.ADJUST == mode) {
            if (bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(currentPath)) {
                ThreadPoolManager.getInstance().runInNewThread(SaveAndRefreshRunnable.create(this));
            }
        }
    }

    private void clearEditView() {
        if (editView != null) {
            editView = null;
            photoView = null;
            progressBar = null;
        }
    }

    private void clearCropView() {
        if (cropView != null)
            cropView = null;
    }

    private void resetValues() {
        if (cropView != null)
            cropView = null;
        adjustType = adjustValue = cropWidth = cropHeight = -1;
        loading = false;
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        rotation = 0;
    }

    private void recycleBitmap() {
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
    }

    public String getString(int res) {
        return context.getResources().getString(res);
    }

    /**
     * Only posts to the handler; the save itself happens in saveCurrentBitmap.
     */
    @Override
    public void onCompressed() {
        handler.post(SaveCurrentBitmapRunnable.create(this));
    }

    /**
     * Must run before any other call, because context, container, handler and paths are set only
     * here. When paths is not empty, position must be a valid index into it.
     */
    public void init(Context context, RelativeLayout container, Handler handler, ArrayList<String> paths, int position) {
        this.context = context;
        this.container = container;
        this.handler = handler;
        this.paths = paths;
        this.position = position;

        if (CollectionUtils.isNotEmpty(this.paths)) {
            currentPath = this.paths.get(this.position);
        }
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
    }

    /**
     * Applied and remembered only when a pager exists. The stored class name is later rebuilt by
     * reflection, which needs an accessible no-argument constructor.
     */
    public void setPageTransformer(com.a.a.a.a_2 transformer) {
        if (viewPager != null) {
            viewPager.setPageTransformer(true, transformer);
            SettingsStore.putString("transform", transformer.getClass().getName());
        }
    }

    public void startScan() {
        setMode(EditMode.SCAN);
        initPager();
    }

    /**
     * The label is one-based: position 2 of 10 gives "3/10".
     */
    public void sendIndexInfo() {
        Bundle b = new Bundle();
        b.putString("index", (position + 1) + "/" + paths.size());
        ThemeManager.getInstance().setup(2, b);
    }

    public void showBottomBar() {
        PanelManager.getInstance().showPanel(2);
    }

    /**
     * Deletes the file at position, its MediaStore row and its list entry, and sets the needupdate
     * flag. Deleting the last entry moves position back; for example, deleting index 4 of 5 leaves
     * 4 items and position 3. When nothing remains, a MainActivity context handles back. Nothing
     * happens if the file is missing or cannot be deleted.
     */
    public void deleteCurrent() {
        if (CollectionUtils.isNotEmpty(paths)) {
            String path = paths.get(position);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.delete()) {
                        SettingsStore.putBoolean("needupdate", true);
                        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[] {path});

                        paths.remove(position);
                        if (CollectionUtils.isNotEmpty(paths)) {
                            adapter.setPaths(paths);
                            adapter.notifyDataSetChanged();
                            position = position < paths.size() ? position : paths.size() - 1;
                            ThemeManager.getInstance().showToast(String.format(getString(R.string.delete_complete), (position + 1) + "/" + paths.size()));
                            viewPager.setCurrentItem(position);
                            sendIndexInfo();
                        } else if (context instanceof MainActivity) {
                            ((MainActivity) context).handleBack();
                        }

                        ViewUtils.sendBroadcastWithString("cn.talnovex.delete", "android.intent.category.DEFAULT", "path", path);
                        GalleryCache.getInstance().removePath(path);
                    }
                }
            }
        }
    }

    /**
     * Switches to EDIT, shows the hints and the edit menu panel, and loads the current picture
     * into the edit view.
     */
    public void startEdit() {
        setMode(EditMode.EDIT);

        String doubleClick = getString(R.string.double_click_to_edit);
        ThemeManager.getInstance().showToast(doubleClick);
        ThemeManager.getInstance().showToast(R.string.tip_show_accel_disable);
        ThemeManager.getInstance().setRightText(R.string.global_delete);

        View view = EditPictureMenu.getInstance(context).getEditView();
        PanelManager.getInstance().show(view, null);
        loadCurrent();
    }

    /**
     * resetValues runs before the mode checks, so pending crop size, adjustment, rotation and the
     * loading flag are dropped in every mode. CUT and ADJUST go back to EDIT with a fresh load,
     * and ROTATE goes back to EDIT keeping the view. Other edit modes pop a panel and fall back to
     * browsing when nothing was popped. Outside editing, a panel is popped, or else the activity
     * is finished.
     */
    public void onBack() {
        if (isEditing()) {
            resetValues();
            if (mode == EditMode.CUT) {
                setMode(EditMode.EDIT);
                loadCurrent();
                if (PanelManager.getInstance().hasViews()) {
                    PanelManager.getInstance().back();
                }
            } else if (mode == EditMode.ROTATE) {
                setMode(EditMode.EDIT);
                stopAnimation();
            } else if (mode == EditMode.ADJUST) {
                setMode(EditMode.EDIT);
                loadCurrent();
            } else {
                if (!PanelManager.getInstance().hasViews() || !PanelManager.getInstance().back()) {
                    resetState();
                }
            }
        } else if (PanelManager.getInstance().hasViews()) {
            PanelManager.getInstance().back();
        } else {
            ViewUtils.sendBroadcast("action_dialog", "category_dialog");
            ((MainActivity) context).finish();
        }
    }

    public boolean isEditing() {
        return mode.compareTo(EditMode.EDIT) >= 0;
    }

    /**
     * Removes every observer of ThemeManager, not only this one, and clears the singleton.
     */
    public void release() {
        ThemeManager.getInstance().deleteObservers();
        instance = null;
    }

    /**
     * Dispatch by Message type. The entries that switch mode (1, 2, 4, 5, 6) reset pending values
     * first. The entries for crop size, effect, resize and adjust unbox integers from getObject
     * and getExtra, so the sender must put Integer or Boolean there as the casts require.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Message) {
            Message msg = (Message) data;
            if (msg.getType() == 0) {
                DialogManager.getInstance().dismiss();
                deleteCurrent();
            } else if (msg.getType() == 1) {
                resetValues();
                startEdit();
            } else if (msg.getType() == 2) {
                resetValues();
                recycleBitmap();
                startCrop();
            } else if (msg.getType() == 12) {
                setFixedAspect((Boolean) msg.getExtra());
            } else if (msg.getType() == 13) {
                setCropSize((Integer) msg.getExtra(), (Integer) msg.getObject());
            } else if (msg.getType() == 3) {
                startRotate();
            } else if (msg.getType() == 4) {
                resetValues();
                startEffect();
            } else if (msg.getType() == 5) {
                resetValues();
                recycleBitmap();
                startAdjustMode();
            } else if (msg.getType() == 6) {
                resetValues();
                startSmooth();
            } else if (msg.getType() == 7) {
                startEffectIndex((Integer) msg.getObject());
            } else if (msg.getType() == 10) {
                startResize((Integer) msg.getObject(), (Integer) msg.getExtra());
            } else if (msg.getType() == 8) {
                applyChanges();
            } else if (msg.getType() == 9) {
                if (msg.getObject() != null)
                    shareTo((Integer) msg.getObject());
            } else if (msg.getType() == 11) {
                startAdjust((Integer) msg.getObject(), (Integer) msg.getExtra());
            }
        }
    }

    /**
     * Needs a network connection and a MainActivity context. It closes the share menu and takes
     * the path from position. Type 0 opens Share2SinaActivity. Types 1 and 2 open WXEntryActivity
     * only when isWxInstalled is true, and type 2 also needs isWxTimelineSupported. Any other
     * value except -1 opens Share2QzoneActivity, and -1 only closes the menu.
     */
    private void shareTo(int type) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(context, R.string.network_not_available, Toast.LENGTH_SHORT).show();
        } else if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            activity.hideViewWithCallback(ShareMenuView.getInstance(context).createView(), ShareMenuView.getInstance(context).createCallback());
            currentPath = paths.get(position);
            if (-1 != type) {
                Intent intent = null;
                if (type == 0) {
                    intent = new Intent(context, Share2SinaActivity.class);
                } else if (1 == type || 2 == type) {
                    if (activity.isWxInstalled()) {
                        if (2 == type && !activity.isWxTimelineSupported()) {
                            Toast.makeText(context, R.string.weixin_not_supported, Toast.LENGTH_SHORT).show();
                        } else {
                            intent = new Intent(context, WXEntryActivity.class);
                        }
                    } else {
                        Toast.makeText(context, R.string.weixin_not_installed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    intent = new Intent(context, Share2QzoneActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("share_type", type);
                    intent.putExtra("picture", currentPath);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
