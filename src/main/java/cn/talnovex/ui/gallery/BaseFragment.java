/*
 * Base for the tab fragments hosted by MainActivity. It keeps the host activity and one reusable
 * content view, and drives subclasses through a fixed setup order. onCreateView builds the view
 * once through createContentView. onViewCreated then calls setupTitle, setupBottomBar and initView
 * in that order, so a subclass must have any state those hooks use ready before it calls
 * super.onViewCreated.
 */
package cn.talnovex.ui.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talnovex.ui.MainActivity;

public abstract class BaseFragment extends Fragment {
    protected MainActivity activity;
    protected View rootView;

    protected abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    /**
     * The default title is the tab index as text, so an index of 2 gives "2".
     */
    public String getTitle() {
        return String.valueOf(getTabIndex());
    }

    protected abstract void initView();

    public abstract void setupTitle();

    public abstract void setupBottomBar();

    public abstract void handleBack();

    protected abstract int getTabIndex();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The content view is created once and reused; detach it from any previous parent
        if (this.rootView == null) {
            this.rootView = createContentView(layoutInflater, viewGroup, bundle);
        }
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        setupTitle();
        setupBottomBar();
        initView();
        super.onViewCreated(view, bundle);
    }
}
