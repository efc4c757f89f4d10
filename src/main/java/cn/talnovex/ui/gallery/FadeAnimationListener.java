/*
 * Handles the visibility side of a fade on GalleryFragment's blur layer. A fade-in shows the
 * layout and enables its children as the animation starts. A fade-out hides and disables them when
 * the animation ends, then detaches the layout from its parent.
 */
package cn.talnovex.ui.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
    final GalleryFragment fragment;
    final boolean fadeIn;
    final ViewGroup layout;

    FadeAnimationListener(GalleryFragment galleryFragment, boolean fadeIn, ViewGroup viewGroup) {
        this.fragment = galleryFragment;
        this.fadeIn = fadeIn;
        this.layout = viewGroup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The layout must be shown at the start, or the view that is fading in would stay hidden.
        if (this.fadeIn) {
            this.layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.layout.getChildCount(); i++) {
                View childAt = this.layout.getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
                childAt.setFocusable(true);
                childAt.setClickable(true);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the animation drops the fill-after state, so the view's own visibility applies.
        this.layout.clearAnimation();
        if (!this.fadeIn) {
            this.layout.setVisibility(View.INVISIBLE);
            for (int i = 0; i < this.layout.getChildCount(); i++) {
                View childAt = this.layout.getChildAt(i);
                childAt.setVisibility(View.INVISIBLE);
                childAt.setFocusable(false);
                childAt.setClickable(false);
            }
            // Because of this removal, every fade-out ends with the layer gone, and
            // showBlurBackground inflates a new one the next time.
            ViewGroup viewGroup = (ViewGroup) this.layout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.layout);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
