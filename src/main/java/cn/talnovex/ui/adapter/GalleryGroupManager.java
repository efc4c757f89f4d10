/*
 * Builds one GalleryGroup view per album, stacks them in a scroll view in descending key order,
 * and keeps a flat list of every image path in that order. load() must run before the other calls,
 * since it creates both the container and the groups array. Each group reports back through
 * onAction, and once as many reports as groups have arrived the OnGroupsLoadedListener is told.
 * scrollToItem maps a flat image index onto one group and an index inside it.
 */
package cn.talnovex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.talnovex.R;
import cn.talnovex.ui.view.GalleryGroup;
import cn.talnovex.ui.view.OnActionListener;
import cn.talnovex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 图库组管理器
 */
public class GalleryGroupManager implements OnActionListener {

    private Context context;
    private Map<String, List<String>> albums;
    private ScrollView scrollView;
    private LinearLayout container;
    /**
     * Ordered by descending key, filled from slot 0 onward.
     */
    private GalleryGroup[] groups;
    private int loadedCount = 0;
    /**
     * Holds image paths, not album names: each group's list appended in group order.
     */
    private ArrayList<String> imagePaths;
    private OnGroupsLoadedListener listener;

    public GalleryGroupManager(Context context, Map<String, List<String>> albums, ScrollView scrollView) {
        this.context = context;
        this.albums = albums;
        this.scrollView = scrollView;
        this.imagePaths = new ArrayList<String>();
    }


    @SuppressLint("InflateParams")
    private void buildLayout() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.groups_layout, null);
        container = (LinearLayout) contentView.findViewById(R.id.root);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A ScrollView takes a single child, so the old content is cleared first.
        scrollView.removeAllViews();
        scrollView.addView(contentView, lp);

    }

    private void buildGroups() {
        groups = new GalleryGroup[albums.size()];

        int i = 0;
        int placedCount = 0;
        Iterator<Entry<String, List<String>>> it = albums.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, List<String>> entry = it.next();
            GalleryGroup group = new GalleryGroup(context, entry, i, this);
            group.setOnGalleryGroupLoadedListener(this);
            // Insertion sort: the new group goes before the first placed group whose key is
            // smaller, or into the next empty slot. Example: keys b, a, c give [b], then [b, a],
            // then c shifts both right to make [c, b, a].
            if (i != 0) {
                for (int k = 0; k < i; k++) {
                    if (k < groups.length && groups[k] != null && groups[k].getPicture() != null && groups[k].getPicture().getKey().compareTo(entry.getKey()) < 0) {
                        for (int j = i; j > k; j--) {
                            groups[j] = groups[j - 1];
                        }
                        groups[k] = group;
                        placedCount = i + 1;
                        break;
                    } else if (k + 1 < groups.length && groups[k + 1] == null) {
                        groups[k + 1] = group;
                        placedCount = i + 1;
                        break;
                    }
                }
            } else {
                placedCount = i + 1;
                groups[i] = group;
            }
            // placedCount is i + 1 after each placement, so i counts the groups placed.
            i = placedCount;
        }
        imagePaths.clear();
        for (int j = 0; j < groups.length; j = j + 1) {
            GalleryGroup g = groups[j];
            // Groups with no images are left out of both the order and the layout but stay in
            // groups.
            if (g != null && CollectionUtils.isCollectionNotEmpty(g.getPicture().getValue())) {
                imagePaths.addAll(g.getPicture().getValue());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (g != null) {
                    container.addView(g, lp);
                }
            }
        }
    }

    public int indexOfImage(String imagePath) {
        if (CollectionUtils.isCollectionNotEmpty(imagePaths)) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // Returns the first matching position; no match, or an empty list, gives 0, the
                // same as a match at the start.
                if (imagePath.equals(imagePaths.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void load() {

        buildLayout();

        // Runs after buildLayout, which creates the container the groups are added to.
        buildGroups();

    }

    public void scrollToItem(int imageIndex) {

        int itemsBefore = 0;

        for (int i = 0; i < groups.length; i++) {

            GalleryGroup group = groups[i];

            int count = group.getItemCount();

            // Example: group sizes 4 and 3 with imageIndex 5: the first group covers 0 to 3, so
            // the second is reached with 4 counted and loads its item 1. An index past the total
            // loads nothing.
            if (itemsBefore + count > imageIndex) {

                group.loadItem(imageIndex - itemsBefore);

                break;

            }

            itemsBefore += count;

        }

    }

    public void setOnGroupsLoadedListener(OnGroupsLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        loadedCount++;

        // Fires once the count reaches the number of groups, and on any later call too.
        if (loadedCount >= groups.length) {
            if (listener != null) {
                listener.onGroupsLoaded();
            }
        }
    }

    public GalleryGroup[] getGroups() {
        return groups;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

}
