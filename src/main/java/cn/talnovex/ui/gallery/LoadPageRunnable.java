/*
 * Carries a load request for GalleryFragment so the fragment's loading can be handed to
 * ThreadPoolManager as a Runnable. When run, it calls reloadData with the stored loadType and
 * forceReload.
 */
package cn.talnovex.ui.gallery;

final class LoadPageRunnable implements Runnable {
    private final GalleryFragment fragment;
    private final boolean forceReload;
    private final int loadType;

    private LoadPageRunnable(GalleryFragment galleryFragment, int loadType, boolean forceReload) {
        this.fragment = galleryFragment;
        this.loadType = loadType;
        this.forceReload = forceReload;
    }

    public static Runnable create(GalleryFragment galleryFragment, int loadType, boolean forceReload) {
        return new LoadPageRunnable(galleryFragment, loadType, forceReload);
    }

    @Override
    public void run() {
        this.fragment.reloadData(this.loadType, this.forceReload);
    }
}
