/*
 * Listens to a panel's show or hide animation and, once it ends, updates the activity's thumbnail
 * view and fires the shared animator's pending callbacks. When showing, the panel is made visible
 * as the animation starts; when hiding, it is detached from its parent at the end.
 */
package cn.talnovex.service.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.talnovex.service.listener.AnimationListenerAdapter;
import cn.talnovex.ui.TakePicActivity;

class PanelAnimationListener extends AnimationListenerAdapter {
    final ViewAnimator owner;
    private boolean show;
    private TakePicActivity activity;
    private ViewGroup pnl;

    public PanelAnimationListener(ViewAnimator owner, ViewGroup pnl, TakePicActivity activity, boolean show) {
        this.owner = owner;
        this.show = show;
        this.activity = activity;
        this.pnl = pnl;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        pnl.clearAnimation();
        if (show) {
            activity.thumbnailView.setImageResource(2130837749);
            activity.thumbnailView.setBackgroundResource(android.R.color.transparent);
        } else {
            // Hiding path: the activity reloads the thumbnail first, then the panel leaves the
            // view tree.
            activity.loadThumbnail();
            owner.removeFromParent(pnl);
        }
        // Runs after either branch, so queued callbacks fire only once the panel's final state is
        // set.
        owner.runAndClearCallbacks();
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        if (show) {
            pnl.setVisibility(View.VISIBLE);
        }
    }
}
