/*
 * Click listener for the three-button dialog that GalleryFragment shows on back; it forwards every
 * click to handleButtonClick, which picks the action by view id.
 */
package cn.talnovex.ui.gallery;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    private final GalleryFragment fragment;

    private FragmentClickListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    public static View.OnClickListener create(GalleryFragment galleryFragment) {
        return new FragmentClickListener(galleryFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.handleButtonClick(view);
    }
}
