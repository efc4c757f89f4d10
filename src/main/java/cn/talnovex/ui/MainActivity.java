/*
 * Host screen for fragments. start passes gallery_index and index as extras, and every onStart
 * clears the fragment stack and shows a fresh EditPicFragment built from those extras.
 * fragmentStack keeps pushed fragments in order, and the back key goes to the top fragment's
 * handleBack, or finishes the activity when the stack is empty. Public helpers add, fade and slide
 * views in the content and fragment containers through ViewAnimator and its callbacks. The theme
 * and panel managers are bound in initViews and released in onDestroy.
 */
package cn.talnovex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talnovex.R;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.ActionTask;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.ui.controller.PanelManager;
import cn.talnovex.ui.controller.ThemeManager;
import cn.talnovex.ui.gallery.BaseFragment;
import cn.talnovex.ui.gallery.EditPicFragment;
import cn.talnovex.ui.gallery.GalleryFragment;
import cn.talnovex.ui.view.Titlebar;
import cn.talnovex.utils.BitmapUtils;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.ViewUtils;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends BaseActivity {

    public static void start(Context context, int galleryIndex, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("gallery_index", galleryIndex);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Fragments in push order; the last one counts as current and receives back presses.
     */
    private ArrayList<BaseFragment> fragmentStack = new ArrayList<>();
    private Titlebar titlebar;
    private RelativeLayout contentContainer;
    private RelativeLayout bottomContainer;
    RelativeLayout fragmentContainer;

    /**
     * 添加view
     */
    public void addViewToContent(View v, RelativeLayout.LayoutParams params) {
        if (params != null) {
            contentContainer.addView(v, params);
        } else {
            contentContainer.addView(v);
        }

    }

    public void hideViewFromContent(View v) {
        ViewAnimator.getInstance().fadeView(this, v, false);
    }


    /**
     * fading view
     */
    public void showViewAnimated(View v, RelativeLayout.LayoutParams param, ActionTask afterAnimationAction) {
        // An attached view first gets MainRelayCallback, built from the action, view and params,
        // registered with ViewAnimator and is then faded out. A detached view is made visible,
        // added to the fragment container and faded in.
        if (v.getParent() != null) {
            ViewAnimator.getInstance().addCallback(new MainRelayCallback(this, afterAnimationAction, v, param));
            ViewAnimator.getInstance().fadeView(this, v, false);
        } else {
            v.setVisibility(View.VISIBLE);
            if (v.getParent() == null) {
                fragmentContainer.addView(v, param);
            }
            ViewAnimator.getInstance().fadeView(this, v, true);
        }
    }

    public void hideViewWithCallback(View v, AnimatorCallback callback) {
        ViewAnimator.getInstance().addCallback(new MainHideCallback(this, v, callback));
        // The view's measured height is the slide distance, so the view moves by its own height.
        int translateY = ViewUtils.measureHeight(v);
        ViewAnimator.getInstance().animateView(this,
                v, translateY, false);
    }


    public void pushFragment(BaseFragment fragment) {
        if (CollectionUtils.isNotEmpty(fragmentStack)) {
            // Earlier entries whose simple class name matches the new fragment's are removed
            // before it is appended, so the newest fragment of a class ends up on top.
            for (int i = 0; i < fragmentStack.size(); i++) {
                // Drop an earlier fragment of the same class.
                if (fragmentStack.get(i).getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
                    fragmentStack.remove(i);
                }
            }
        }
        fragmentStack.add(fragment);
    }

    public void showFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (addToBackStack) {
            // Custom animations are set only when addToBackStack is true; the flag has no other
            // effect here.
            ft.setCustomAnimations(2130968589,
                    2130968587,
                    2130968588, 2130968590);
        }
        // The fragment title doubles as its tag. An existing fragment with that tag is re-attached
        // if detached and otherwise left alone; only when none exists is the given fragment added.
        String fragmentName = fragment.getTitle();
        Fragment existing = fragmentManager.findFragmentByTag(fragmentName);
        if (existing != null) {
            if (existing.isDetached()) {
                ft.attach(existing);
            }
        } else {
            ft.add(R.id.fragment_container, fragment, fragmentName);
            // A newly added GalleryFragment never goes on the back stack; any other newly added
            // fragment does, under its title.
            if (!(fragment instanceof GalleryFragment)) {
                ft.addToBackStack(fragmentName);
            }
        }
        // Commits even after the state has been saved, so this transaction can be lost if the
        // activity is later restored.
        ft.commitAllowingStateLoss();
    }

    public boolean handleBack() {
        if (CollectionUtils.isNotEmpty(fragmentStack)) {
            BaseFragment topFragment =
                    fragmentStack.get(fragmentStack.size() - 1);
            topFragment.handleBack();
        } else {
            finish();
        }
        // Always reports the event as handled, so the default back action never runs.
        return true;
    }

    /**
     * 拿到当前的Fragment
     */
    public BaseFragment currentFragment() {
        if (CollectionUtils.isNotEmpty(fragmentStack)) {
            return fragmentStack.get(fragmentStack.size() - 1);
        }
        return null;
    }

    public void showBottomView(final View v, RelativeLayout.LayoutParams params, ActionTask afterAnimationAction) {
        // Acts only on a view that is not visible. The view is added to the content container if
        // detached, the optional action is registered as an animation callback, and the view is
        // slid by its measured height.
        if (v.getVisibility() != View.VISIBLE) {
            if (v.getParent() == null) {
                contentContainer.addView(v, params);
            }

            if (afterAnimationAction != null) {
                ViewAnimator.getInstance().addCallback(afterAnimationAction::execute);
            }
            int translateY = ViewUtils.measureHeight(v);
            ViewAnimator.getInstance().animateView(this,
                    v, translateY, true);
        }
    }

    public Bitmap captureContent() {
        return BitmapUtils.captureView(contentContainer);
    }

    @Override
    protected int getLayoutId() {
        return 2130903070;
    }

    @Override
    protected void initViews() {
        titlebar = (Titlebar) findViewById(R.id.title_bar);
        bottomContainer = (RelativeLayout) findViewById(R.id.main_bottom_container);
        contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
        // Both managers get their containers here, before onStart shows the first fragment.
        ThemeManager.getInstance().init(this, titlebar);
        PanelManager.getInstance().init(this, bottomContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWxApi();
        com.umeng.a.b.a(false);
    }

    @Override
    protected void onDestroy() {
        // The managers are released before super.onDestroy, which unregisters the activity from
        // the application.
        ThemeManager.clearInstance();
        PanelManager.releaseAll();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press goes through handleBack.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the screen, so the stack is cleared and a new
        // EditPicFragment is shown each time, built from the original intent's extras.
        fragmentStack.clear();
        EditPicFragment fragment = new EditPicFragment();
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment, false);
        super.onStart();
    }
}
