/*
 * Singleton that starts show, hide, fade, rotate and scale animations on views and panels, loading
 * some from animation resources and building others in code. Animations that change visibility
 * attach a ViewAnimationListener or PanelAnimationListener, which detaches hidden views when the
 * animation ends and calls runAndClearCallbacks. Callers queue one-shot AnimatorCallback objects
 * with addCallback; they fire when the next listener-bearing animation finishes, whichever one it
 * is. Plain rotations have no listener and never trigger callbacks.
 */
package cn.talnovex.service.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewAnimator {
    public static ViewAnimator instance;

    private List<AnimatorCallback> callbacks;

    private ViewAnimator() {
    }

    public static ViewAnimator getInstance() {
        if (instance == null) {
            instance = new ViewAnimator();
        }
        return instance;
    }

    /**
     * Assumes any parent is a ViewGroup; a view with no parent is left as is, so hiding an already
     * detached view does nothing here.
     */
    void removeFromParent(View view) {
        ViewParent pnt = view.getParent();
        if (pnt != null) {
            ((ViewGroup) pnt).removeView(view);
        }
    }

    // Runs every pending callback once, then drops them all.
    final void runAndClearCallbacks() {
        if (CollectionUtils.isNotEmpty(callbacks)) {
            // The size is read once, so a callback added during the loop lands past len and is
            // neither run now nor removed below. It waits for the next animation end. Example:
            // with 2 queued and 1 added during the loop, indices 1 and 0 are removed, and the new
            // callback remains at index 0.
            int len = callbacks.size();
            for (int i = 0; i < len; i++) {
                callbacks.get(i).onAnimationEnd();
            }
            for (int i = len - 1; i >= 0; i--) {
                callbacks.remove(i);
            }
        }
    }

    public void startFrameAnimation(int frame, View targetImage) {
        // The frame resource must be an animation-list drawable; otherwise the cast below throws
        // ClassCastException.
        targetImage.setBackgroundResource(frame);
        ((AnimationDrawable) targetImage.getBackground()).start();
    }

    public void animateView(Context context, View view, int animResId, boolean viewIn) {
        Animation anim;
        // The animation is picked from a fixed pair of resources by viewIn.
        if (viewIn) {
            anim = AnimationUtils.loadAnimation(context, 2130968598);
        } else {
            anim = AnimationUtils.loadAnimation(context, 2130968600);
        }
        view.clearAnimation();
        anim.setAnimationListener(new ViewAnimationListener(this, view, viewIn));
        view.startAnimation(anim);
    }

    public void fadeView(Context context, View view, boolean viewIn) {
        Animation anim;
        if (viewIn) {
            anim = AnimationUtils.loadAnimation(context, 2130968593);
        } else {
            anim = AnimationUtils.loadAnimation(context, 2130968592);
        }
        view.clearAnimation();
        // Fill-after keeps the animation's end state applied after it finishes.
        anim.setFillAfter(true);
        anim.setAnimationListener(new ViewAnimationListener(this, view, viewIn));
        view.startAnimation(anim);
    }

    public void rotateView(View pnl, int fromDegrees, int toDegrees) {
        // The pivot is the centre (0.5, 0.5 of the view's own size), so the view turns in place.
        // Fill-after holds the final angle, e.g. 0 to 90 leaves it turned 90 degrees.
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        pnl.startAnimation(anim);
    }

    public void rotateGroup(ViewGroup pnl, int fromDegrees, int toDegrees, boolean viewIn) {
        // The pivot is the bottom-right corner (1.0, 1.0 relative to self), unlike rotateView.
        // When viewIn is false, the listener detaches the group after the 200 ms turn.
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(new ViewAnimationListener(this, pnl, viewIn));
        pnl.startAnimation(anim);
    }

    public void scaleGroup(ViewGroup panel, boolean show) {
        Animation anim;
        if (show) {
            // Grows from zero to full size anchored at the bottom-right corner; hiding runs the
            // reverse, then the listener removes the panel. No fill-after is set here.
            anim = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        } else {
            anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        }
        anim.setDuration(200);
        panel.clearAnimation();
        anim.setAnimationListener(new ViewAnimationListener(this, panel, show));
        panel.startAnimation(anim);
    }

    public void addCallback(AnimatorCallback callback) {
        if (callbacks == null) {
            // Created on first use; being copy-on-write, the list can be iterated by
            // runAndClearCallbacks while a callback adds another.
            callbacks = new CopyOnWriteArrayList<AnimatorCallback>();
        }
        callbacks.add(callback);
    }

    public void animatePanel(TakePicActivity activity, ViewGroup pnl, boolean panelIn) {
        Animation anim;
        if (panelIn) {
            // Same resource pair as fadeView, but PanelAnimationListener also updates the
            // activity's thumbnail at the end.
            anim = AnimationUtils.loadAnimation(activity, 2130968593);
        } else {
            anim = AnimationUtils.loadAnimation(activity, 2130968592);
        }
        pnl.clearAnimation();
        anim.setAnimationListener(new PanelAnimationListener(this, pnl, activity, panelIn));
        pnl.startAnimation(anim);
    }

    public void rotateViewFast(View view, int fromDegrees, int toDegrees) {
        // Clears any running animation first, unlike rotateView, and takes 100 ms instead of 200
        // ms.
        view.clearAnimation();
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    public void animatePanelBack(TakePicActivity activity, ViewGroup pnl, boolean panelIn) {
        Animation anim;
        if (panelIn) {
            // Uses ViewAnimationListener, so unlike animatePanel it leaves the activity's
            // thumbnail alone and only shows or detaches the panel.
            anim = AnimationUtils.loadAnimation(activity, 2130968597);
        } else {
            anim = AnimationUtils.loadAnimation(activity, 2130968599);
        }
        pnl.clearAnimation();
        anim.setAnimationListener(new ViewAnimationListener(this, pnl, panelIn));
        pnl.startAnimation(anim);
    }
}
