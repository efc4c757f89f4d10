/*
 * Singleton that swaps editing panels inside one RelativeLayout and keeps a stack of shown views
 * for Back navigation. show() records the view. It then adds the view at once when the container
 * is empty, or slides the current content out and lets SlideListener add the new view and slide it
 * in. currentHeight and the container's top margin follow each height change. back() first closes
 * the share menu or an inner part of the top panel, and only then pops the stack and re-shows the
 * view beneath. init() must be called before show(), showPanel() or back().
 */
package cn.talnovex.ui.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.view.AdjustPanel;
import cn.talnovex.ui.view.EditPictureMenu;
import cn.talnovex.ui.view.EffectMenuView;
import cn.talnovex.ui.view.ShareMenuView;
import cn.talnovex.ui.view.ThemeSwitchView;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.ViewUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PanelManager{

	private static PanelManager instance;
	private Context context;
	/**
	 * Views are pushed only while the picture editor is editing; the top entry is the panel
	 * currently shown.
	 */
	private ArrayList<View> viewStack = new ArrayList<View>();
	/**
	 * Height in px of the content now in the container; 0 means nothing has been shown yet. It
	 * doubles as the slide-out distance and is updated by SlideListener.
	 */
	float currentHeight = 0;
	RelativeLayout container;

	private PanelManager() {
	}

	public static PanelManager getInstance() {
		if (instance == null) {
			instance = new PanelManager();
		}
		return instance;
	}

	/**
	 * Skips a view whose tag equals the top entry's tag, so re-showing the current panel does not
	 * stack it twice. When the stack is non-empty and the top has a tag, the new view must have a
	 * non-null tag.
	 */
	private void pushIfNew(View view) {
		if (!PictureEditor.getInstance().isEditing())
			return;
		if (CollectionUtils.isNotEmpty(viewStack)) {
			View v = viewStack.get(viewStack.size() - 1);
			String topTag = (String) v.getTag();
			if (TextUtils.isEmpty(topTag) || !topTag.equals(view.getTag().toString())) {
				viewStack.add(view);
			}
			return;
		}
		viewStack.add(view);
	}

	/**
	 * Example: current 200 px and incoming 300 px gives a top margin of -100 px; incoming 150 px
	 * resets it to 0; equal heights or currentHeight 0 leave it unchanged.
	 */
	final void showView(View view, float transferHeight,
			RelativeLayout.LayoutParams lp, boolean reset) {
		if (lp == null) {
			// add default full width;
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		container.setVisibility(View.VISIBLE);
		// A view can have only one parent, so it is detached before being added here.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		if (currentHeight != 0 && transferHeight > currentHeight) {
			int topMargin = (int) (currentHeight - transferHeight);
			((RelativeLayout.LayoutParams) container.getLayoutParams()).topMargin = topMargin;
		} else if (currentHeight != 0 && transferHeight < currentHeight) {
			((RelativeLayout.LayoutParams) container.getLayoutParams()).topMargin = 0;
		}
		// reset clears the old panel first; SlideListener passes true after the slide-out.
		if (reset)
			container.removeAllViews();
		container.addView(view, lp);
	}

	public static void releaseAll() {
		ThemeSwitchView.release();
		EditPictureMenu.release();
		EffectMenuView.release();
		AdjustPanel.release();
		ShareMenuView.release();
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty stack.
	 */
	private View topView() {
		return viewStack.get(viewStack.size() - 1);
	}

	/**
	 * Flags other than 1 and 2 do nothing.
	 */
	public void showPanel(int flag) {
		switch (flag) {
		case 1:
			this.show(ThemeSwitchView.getInstance(context).createView(), null);
			break;
		case 2:
			this.show(EditPictureMenu.getInstance(context).getNormalView(),
					null);
			break;
		}
	}

	public void init(Context c, RelativeLayout container) {
		this.context = c;
		this.container = container;
	}

	public void show(final View view, final RelativeLayout.LayoutParams lp) {
		pushIfNew(view);
		final int height;
		if (lp!=null) {
			height = lp.height;
		}else {
			// Without explicit params the height is measured from the view itself.
			height = ViewUtils.measureHeight(view);
		}
		// Slides the current content down by its height. The duration in ms equals the incoming
		// height in px, e.g. 300 px lasts 300 ms. SlideListener finishes the swap, so nothing
		// below runs in this case.
		if (container.getChildCount() > 0) {
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0,
					currentHeight);
			ta.setDuration(height);
			ta.setInterpolator(new AccelerateInterpolator());
			ta.setAnimationListener(createAnimationListener(view, height, lp, false));
			container.startAnimation(ta);
			return;
		}
		this.showView(view, height, lp, false);
		currentHeight = height;
	}


	public boolean back() {
		if (ShareMenuView.getInstance(context).isShowing()) {
			if (context instanceof MainActivity) {
				((MainActivity) context)
						.hideViewWithCallback(ShareMenuView.getInstance(context)
								.createView(), ShareMenuView.getInstance(context).createCallback());
			}
			return true;
		} else {
			View top = topView();
			// Each tagged inner menu gets a chance to close itself first; if it reports it closed
			// something, Back is consumed and the stack is left alone.
			if (top.getTag() != null&& top.getTag().equals("edit_EditPicture")) {
				if (EditPictureMenu.getInstance(context).closeMenu()) {
					return true;
				}
			} else if (top.getTag() != null && top.getTag().equals("EffectChild")) {
				if (EffectMenuView.getInstance(context).hideEffectList()) {
					return true;
				}
			}else if (top.getTag() != null && top.getTag().equals("AdjustChild")) {
				if (AdjustPanel.getInstance(context).hideSeekPanel()) {
					return true;
				}
			}
			// Example: stack [A, B] pops B and shows A, and since A's tag equals the new top's,
			// pushIfNew does not add it again. Stack [A] pops to empty and returns false.
			viewStack.remove(viewStack.size() - 1);
			if (!viewStack.isEmpty()) {
				this.show(viewStack.get(viewStack.size() - 1)
						, null);
				return true;
			}
		}
		return false;
	}

	public boolean hasViews() {
		// && binds tighter than ||, so this is true when the stack has entries or the share menu
		// is showing.
		return CollectionUtils.isNotEmpty(viewStack)
				&& viewStack.size() > 0 || ShareMenuView.getInstance(context).isShowing();
	}
	
	public void clearViews(){
		if (CollectionUtils.isNotEmpty(viewStack)) {
			viewStack.clear();
		}
	}
	
	final Animation.AnimationListener createAnimationListener(final View view, final float transferHeight,
			final RelativeLayout.LayoutParams lp, final boolean visible) {
		return new SlideListener(this, visible, view, transferHeight, lp);
	}
}
