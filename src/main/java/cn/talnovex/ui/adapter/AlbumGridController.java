/*
 * Builds a three-column grid of album tiles inside a scroll view and tracks which tiles are
 * selected. load() runs three steps in a fixed order: collectAlbums reads album names and a cover
 * path from the host, setupLayout inflates the columns and creates one GalleryAblumItem per album,
 * and loadThumbnails hands the filled items array to BitmapUtils. Taps come back through onClick,
 * which either marks a tile selected or opens its album on the host, and the DisplayCallback turns
 * on the host's selecting state.
 */
package cn.talnovex.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.domain.GalleryAblumItem;
import cn.talnovex.service.camera.DisplayCallback;
import cn.talnovex.ui.gallery.GalleryFragment;
import cn.talnovex.utils.BitmapUtils;
import cn.talnovex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 专辑表格控制器
 */
@SuppressLint("InflateParams")
public class AlbumGridController implements View.OnClickListener, DisplayCallback {

    /**
     * Next free slot in items and albumNames; each createAlbumItem call takes one, so tiles are
     * numbered in creation order.
     */
    int nextIndex = 0;
    private GalleryFragment host;
    private ScrollView scrollContainer;
    private GalleryAblumItem[] items;
    private LinearLayout column1;
    private LinearLayout column2;
    private LinearLayout column3;
    /**
     * Overwritten by each createAlbumItem call; each tile's own views are kept in the
     * GalleryAblumItem built from them.
     */
    private ImageView thumbnail;
    private ImageView selectMark;
    private TextView nameLabel;

    private List<String> albumNames;
    private Map<String, String> albumCovers;

    public AlbumGridController(GalleryFragment host, ScrollView scrollContainer) {

        this.host = host;
        this.scrollContainer = scrollContainer;
        // Sized once from the host's album map; albumNames comes from the same map's keys, so both
        // hold one entry per album if the map is unchanged before load().
        items = new GalleryAblumItem[host.getAlbums().size()];

    }

    private void loadThumbnails() {

        int width = host.getContext().getResources().getDisplayMetrics().widthPixels;
        // Each thumbnail is requested at a third of the screen width, one per column.
        BitmapUtils.displayAlbums(items, width / 3, host.getHandler(), this);

    }

    private void collectAlbums() {

        albumNames = new ArrayList<String>();
        albumCovers = new HashMap<String, String>();

        Map<String, Map<String, List<String>>> albums = host.getAlbums();

        for (Entry<String, Map<String, List<String>>> entry : albums.entrySet()) {

            if (!albumNames.contains(entry.getKey())) {

                albumNames.add(entry.getKey());

                Map<String, List<String>> albumInfo = entry.getValue();

                Set<Entry<String, List<String>>> entries = albumInfo.entrySet();

                for (Iterator<Entry<String, List<String>>> it = entries.iterator(); it.hasNext(); ) {

                    Entry<String, List<String>> imageEntry = it.next();

                    List<String> imagePaths = imageEntry.getValue();

                    // Every non-empty image list overwrites the previous cover, so the cover is
                    // the first path of the last non-empty list visited.
                    if (CollectionUtils.isCollectionNotEmpty(imagePaths)) {

                        albumCovers.put(entry.getKey(), imagePaths.get(0));

                    }


                }

            }

        }

    }

    private void fillColumns() {

        int albumSize = albumNames.size();

        int rows = 0;

        int n = 0;

        // Example with 8 albums: n = 6 and rows = 3, so two full rows are added below, then n
        // becomes 8 - 6 = 2. With 9 albums rows = 3 and n ends at 0, so the last row fills all
        // three columns.
        if (albumSize % 3 == 0) {

            n = albumSize / 3 * 3;

            rows = albumSize / 3;

        } else {

            n = albumSize / 3 * 3;

            rows = n / 3 + 1;

        }

        n = albumSize - n;

        // Every row but the last is completed here; the switch below adds the last row.
        for (int k = 0; k < rows - 1; k++) {

            column1.addView(createAlbumItem());

            column2.addView(createAlbumItem());

            column3.addView(createAlbumItem());

        }

        // 最后一行: 余数为 0 时补满三列
        switch (n) {
            case 0:
            case 3: // fall through
                // Cases fall through, so a count of 2 adds column2 then column1, and in that short
                // last row the column2 tile gets the lower index.
                column3.addView(createAlbumItem());
            case 2:
                column2.addView(createAlbumItem());
            case 1:
                column1.addView(createAlbumItem());
                break;
            default:
                break;
        }

    }

    private View createAlbumItem() {

        View itemView = LayoutInflater.from(host.getContext())
                .inflate(R.layout.gallery_grid_item, null);

        thumbnail = (ImageView) itemView.findViewById(R.id.iv);

        selectMark = (ImageView) itemView.findViewById(R.id.select);

        nameLabel = (TextView) itemView.findViewById(R.id.name);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int horizontalMargin = (int) host.getContext().getResources().getDimension(R.dimen.h_album_margin);

        int verticalMargin = (int) host.getContext().getResources().getDimension(R.dimen.v_album_margin);

        lp.leftMargin = horizontalMargin;
        lp.rightMargin = horizontalMargin;
        lp.topMargin = verticalMargin;
        lp.bottomMargin = verticalMargin;

        itemView.setLayoutParams(lp);

        // Reads the album at nextIndex, so calls must not outnumber albumNames; the cover is null
        // for an album that got none.
        String key = albumNames.get(nextIndex);

        GalleryAblumItem item = new GalleryAblumItem(nextIndex, selectMark, thumbnail, nameLabel,
                albumNames.get(nextIndex), albumCovers.get(key));

        item.setOnClickListener(this);

        items[nextIndex] = item;

        nextIndex++;

        return itemView;
    }

    @SuppressLint("InflateParams")
    private void setupLayout() {

        View view = LayoutInflater.from(host.getContext()).inflate(R.layout.gallery_grid, null);

        column1 = (LinearLayout) view.findViewById(R.id.column1);

        column2 = (LinearLayout) view.findViewById(R.id.column2);

        column3 = (LinearLayout) view.findViewById(R.id.column3);

        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // A ScrollView holds only one direct child, so the old content is cleared first.
        scrollContainer.removeAllViews();

        scrollContainer.addView(view, llp);

        // Reads albumNames, so collectAlbums must already have run, and it needs the columns found
        // above.
        fillColumns();

    }

    @Override
    public void onDisplayFinished() {

        host.setSelecting(true);

    }

    public void load() {

        // setupLayout needs albumNames, and loadThumbnails needs the items that setupLayout fills.
        collectAlbums();

        setupLayout();

        loadThumbnails();

    }

    public GalleryAblumItem[] getItems() {
        return items;
    }

    public boolean deleteSelected() {

        boolean result = false;

        // Stops at the first selected item whose delete fails and returns false, with earlier
        // deletions already done; otherwise the result is true, even when nothing was selected.
        for (GalleryAblumItem item : items) {

            if (item.isSelected()) {

                result = item.delete();

                if (!result)
                    return result;

                // Removes the host's album entry whose key equals the item's image path, if there
                // is one.
                if (host.getAlbums().containsKey(item.getImagePath())) {

                    host.getAlbums().remove(item.getImagePath());

                }

            }

        }

        return true;

    }

    @Override
    public void onClick(View view) {

        // The cast assumes every view routed here is an ImageView.
        ImageView iv = (ImageView) view;

        switch (view.getId()) {

            // A tap on the mark selects the album, a second tap clears it again.
            case R.id.select:

                for (GalleryAblumItem item : items) {

                    if (item.contains(iv)) {

                        iv.setImageResource(R.drawable.gallery_select_focus);

                        item.setSelected(!item.isSelected());

                    }

                }

                break;

            case R.id.iv:

                for (GalleryAblumItem item : items) {

                    if (item.contains(iv)) {

                        host.showAlbum(item.getImagePath());

                    }

                }

                break;

        }

    }

}
