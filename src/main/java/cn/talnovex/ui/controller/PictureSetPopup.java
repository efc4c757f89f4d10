/*
 * Singleton list menu for TakePicActivity, inflated from pictures_panel and placed at the bottom
 * right of a container. A click is posted to the activity handler as a PositionNotifier, which
 * calls notifyItem; notifyItem marks the panel changed and passes the position to its observers,
 * one of them the FeatureMenuObserver added in initObservers. show hides ListPanel first when that
 * panel is attached and shows itself later through a ViewAnimator callback. create must run before
 * getInstance returns anything but null.
 */
package cn.talnovex.ui.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.service.observer.FeatureMenuObserver;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.adapter.MenuAdapter;

public class PictureSetPopup extends BasePanel implements AdapterView.OnItemClickListener, AnimatorCallback {

    /**
     * Set only by create and cleared by release.
     */
    public static PictureSetPopup instance;
    private ListView listView;
    private RelativeLayout container;
    private MenuAdapter adapter;

    private PictureSetPopup(TakePicActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Only the first call builds the panel; later calls keep the first activity and container.
     */
    public static void create(TakePicActivity context, RelativeLayout rootView) {
        if (instance == null) {
            instance = new PictureSetPopup(context, rootView);
            instance.initialize();
        }
    }

    public static PictureSetPopup getInstance() {
        return instance;
    }

    /**
     * Posting delivers the notification on the handler's thread after the click callback has
     * returned.
     */
    public void notifyPosition(int position) {
        activity.getHandler().post(new PositionNotifier(this, position));
    }

    /**
     * The panel is marked changed before it notifies, and observers receive the position as a
     * boxed Integer.
     */
    final void notifyItem(int position) {
        setChanged();
        notifyObservers(position);
    }

    @Override
    public void createView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pictures_panel, null);
        listView = (ListView) rootView.findViewById(R.id.gridView);
        adapter = new MenuAdapter(activity);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initObservers() {
        observer = new FeatureMenuObserver();
        addObserver(observer);
    }

    @Override
    public void show() {
        // When ListPanel is attached, this panel registers its show callback and hides the list;
        // it is shown after the hide animation ends.
        if (ListPanel.getInstance().isAttached()) {
            // Show this panel only after the list panel has finished hiding
            ViewAnimator.getInstance().addCallback(createShowCallback());
            ListPanel.getInstance().hide();
        } else {
            super.show();
            attached = true;
            // The view is added only once. Later shows reuse it and only animate it.
            if (rootView.getParent() == null) {
                int itemHeight = (int) activity.getResources().getDimension(R.dimen.pan_width);
                int containerWidth = (int) activity.getResources().getDimension(R.dimen.list_width);
                // The height fits every item without scrolling: 6 items of 48 pixels give 288
                // pixels.
                int containerHeight = itemHeight * adapter.getCount();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                int rightMargin = (int) activity.getResources().getDimension(R.dimen.right_margin);
                int bottomMargin = (int) activity.getResources().getDimension(R.dimen.bottom_margin);
                int itemMargin = (int) activity.getResources().getDimension(R.dimen.item_margin);
                int listWidth = (int) activity.getResources().getDimension(R.dimen.pictureset_margin);
                // Shifted further left by pictureset_margin, and lowered by item_margin.
                lp.rightMargin = rightMargin + listWidth;
                lp.bottomMargin = bottomMargin - itemMargin;
                // Added invisible and then handed to animatePanel with true.
                rootView.setVisibility(View.INVISIBLE);
                container.addView(rootView, lp);
            }
            ViewAnimator.getInstance().animatePanel(activity, rootView, true);
            activity.selectSeventhMode();
        }
    }

    /**
     * Animates the panel out, sets the labels back to white and switches the activity back with
     * selectFifthMode.
     */
    @Override
    public void hide() {
        super.hide();
        attached = false;
        ViewAnimator.getInstance().animatePanel(activity, rootView, false);
        resetTextColors();
        activity.selectFifthMode();
    }

    @Override
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public AnimatorCallback createShowCallback() {
        return new PopupShowCallback(this);
    }

    /**
     * Covers only the rows the list currently has as children, and skips rows without the label
     * view.
     */
    protected void resetTextColors() {
        for (int i = 0; i < listView.getChildCount(); ++i) {
            View view = listView.getChildAt(i);
            TextView nameView = (TextView) view.findViewById(R.id.menu_item_img_label);
            if (nameView != null) {
                nameView.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is reported as "s-" followed by the adapter item at that position.
        notifyPosition(position);
        StatisticsHelper.reportEvent("picset", "s-" + adapter.getItem(position));
    }
}
