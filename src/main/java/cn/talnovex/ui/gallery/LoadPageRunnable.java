package cn.talnovex.ui.gallery;

final class LoadPageRunnable implements Runnable {
    private final GalleryFragment fragment;
    private final boolean forceReload;
    private final int loadType;

    private LoadPageRunnable(GalleryFragment galleryFragment, int i, boolean forceReload) {
        this.fragment = galleryFragment;
        this.loadType = i;
        this.forceReload = forceReload;
    }

    public static Runnable create(GalleryFragment galleryFragment, int i, boolean forceReload) {
        return new LoadPageRunnable(galleryFragment, i, forceReload);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.reloadData(this.loadType, this.forceReload);
    }
}
