/*
 * Generic show/hide listener for most ViewAnimator methods: a showing view is made visible at
 * animation start, and a hiding view is detached from its parent at the end, before the animator's
 * queued callbacks run.
 */
package cn.talnovex.service.animation;

import android.view.View;
import android.view.animation.Animation;

import cn.talnovex.service.listener.AnimationListenerAdapter;

class ViewAnimationListener extends AnimationListenerAdapter {
    final ViewAnimator owner;
    private View view;
    private boolean show;

    public ViewAnimationListener(ViewAnimator owner, View view, boolean show) {
        this.owner = owner;
        this.view = view;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.clearAnimation();
        if (!show) {
            owner.removeFromParent(view);
        }
        // Callbacks fire for both directions, after any removal.
        owner.runAndClearCallbacks();
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
