/*
 * Hosts a fragment-based editing screen. On each onStart it clears fragmentStack and shows a
 * GalleryFragment through showFragment, which adds a fragment under its title tag or reattaches an
 * existing one. Back presses go through onKeyDown to goBack, which passes back handling to the top
 * BaseFragment in fragmentStack or finishes the activity when the stack is empty. initViews
 * initialises the ThemeManager and PanelManager singletons with this activity, and onDestroy
 * clears both again, so their setup follows this activity's lifetime.
 */
package cn.talnovex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talnovex.R;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.ui.controller.PanelManager;
import cn.talnovex.ui.controller.ThemeManager;
import cn.talnovex.ui.gallery.BaseFragment;
import cn.talnovex.ui.gallery.GalleryFragment;
import cn.talnovex.ui.view.Titlebar;
import cn.talnovex.utils.CollectionUtils;

import java.util.ArrayList;

public class PhotoEditActivity extends BaseActivity {
    private RelativeLayout rightLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout contentLayout;
    private Titlebar titlebar;

    /**
     * goBack reads only the last element, so the fragment that handles Back is whichever was added
     * last.
     */
    private ArrayList<BaseFragment> fragmentStack = new ArrayList<BaseFragment>();

    /**
     * Read from the "from_advance" intent extra in onCreate. When true, a Back press with at most
     * one stacked fragment finishes the activity directly.
     */
    private boolean fromAdvance = false;

    /**
     * Fragments are keyed by getTitle(), so two fragments with the same title share one entry. A
     * second call with the same title reattaches the existing fragment if it is detached and
     * ignores the new instance. next selects the push animations for enter, exit, pop-enter and
     * pop-exit.
     */
    public void showFragment(BaseFragment fragment, boolean next) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (next) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_right_in,
                    R.anim.push_left_out);
        }
        String tag = fragment.getTitle();

        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f != null) {
            if (f.isDetached()) {
                transaction.attach(f);
            }
        } else {
            transaction.add(R.id.content, fragment, tag);
            // The GalleryFragment is kept off the back stack, so popping the stack never removes
            // the root gallery.
            if (!(fragment instanceof GalleryFragment)) {
                transaction.addToBackStack(tag);
            }
        }
        // Committing after the state has been saved does not throw; a transaction lost that way is
        // simply dropped.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Always returns true, so the key event counts as consumed whether it was delegated or the
     * activity finished.
     */
    public boolean goBack() {
        if (CollectionUtils.isNotEmpty(fragmentStack)) {
            fragmentStack.get(fragmentStack.size() - 1).handleBack();
            return true;
        } else {
            finish();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    protected void initViews() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        leftLayout = (RelativeLayout) findViewById(2131427437);
        rightLayout = (RelativeLayout) findViewById(R.id.menu);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        // Both singletons receive this activity here and are cleared again in onDestroy.
        ThemeManager.getInstance().init(this, titlebar);
        PanelManager.getInstance().init(this, leftLayout);
    }

    /**
     * 从内容区域移除一个view
     */
    public void hideViewFromContent(View view) {
        ViewAnimator.getInstance().fadeView(this, view, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.a.b.a(false);
        Intent intent = getIntent();
        if (intent != null) {
            fromAdvance = intent.getBooleanExtra("from_advance", false);
        }
    }

    @Override
    protected void onDestroy() {
        ThemeManager.clearInstance();
        PanelManager.releaseAll();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Example: launched with from_advance true and exactly one fragment on the stack, Back
            // finishes here and returns false. With two fragments, or without the flag, it falls
            // through to goBack.
            if (CollectionUtils.isNotEmpty(fragmentStack) && fragmentStack.size() <= 1 && fromAdvance) {
                finish();
                return false;
            } else {
                return goBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Runs on every start, so each return to the foreground resets the stack and shows the
        // gallery again. An existing gallery with the same title is reused by showFragment rather
        // than duplicated.
        fragmentStack.clear();
        GalleryFragment fragment = new GalleryFragment();
        showFragment(fragment, false);
        super.onStart();
    }
}
