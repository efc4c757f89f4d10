/*
 * Base for singleton camera panels: initialize runs createView, registerPanel and initObservers in
 * that order, so subclasses can use their views while registering. registerPanel queues the panel
 * for activity cleanup, which calls release. show and hide register the panel with ViewAnimator,
 * whose animation-end callback clears the animating flag. attached tracks whether the panel is shown
 * and drives toggle.
 */
package cn.talnovex.ui.controller;

import android.view.ViewGroup;

import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.service.camera.ModeCallback;
import cn.talnovex.ui.TakePicActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * Base class for the camera screen panels.
 */
public abstract class BasePanel extends Observable implements ModeCallback, AnimatorCallback {
	protected Observer observer;
	public TakePicActivity activity;
	public ViewGroup rootView;
	public boolean animating;
	public boolean attached;

	public void onCleanup() {
		release();
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	@Override
	public void onAnimationEnd() {
		setAnimating(false);
	}

	public void registerPanel() {
		activity.addCleanupTask(this);
	}

	/**
	 * Release the panel instance.
	 */
	public abstract void release();

	/**
	 * Whether a show or hide animation of the panel is running
	 */
	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Create the root view object.
	 */
	public void createView() {

	}

	public void initObservers() {

	}

	public void initialize() {
		createView();
		registerPanel();
		initObservers();
	}

	/**
	 * Shows the panel.
	 */
    public void show() {
        setAnimating(true);
        ViewAnimator.getInstance().addCallback(this);
    }

    public void hide() {
		setAnimating(true);
		ViewAnimator.getInstance().addCallback(this);
	}

	/**
	 * Whether the panel is currently shown.
	 */
	public boolean isAttached() {
		return attached;
	}

	/**
	 * Hides the panel if it is shown, otherwise shows it.
	 */
	public void toggle() {
		// Subclasses must set attached in their show and hide overrides, since this base class
		// never changes it.
		if (attached) {
			hide();
		} else {
			show();
		}
	}
}
