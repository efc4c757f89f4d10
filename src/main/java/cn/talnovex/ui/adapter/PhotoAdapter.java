/*
 * Backs a photo grid whose first cell is a camera tile and whose other cells show media-store
 * images ordered by descending id. photoIds holds the ids in display order and idToPath maps each
 * id to its file path; adapter position p matches photoIds index p minus one. Binding attaches a
 * PhotoClickListener or CameraTileClickListener that calls back into onPhotoClick or
 * onCameraTileClick, which pass a content URI or null to the GalleryItemListener. Selection is
 * kept as adapter positions and drawn only while selection mode is on.
 */
package cn.talnovex.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fans.loader.FanImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.talnovex.R;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.utils.CollectionUtils;

/**
 * 图库项适配器
 */

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    private Context context;
    private List<Integer> photoIds;
    /**
     * Keys are media ids; entries stay here after removePhotoByPath, so this can hold ids no
     * longer in photoIds.
     */
    private Map<Integer, String> idToPath = new HashMap();
    private GalleryItemListener photoClickListener;
    private LayoutInflater inflater;
    private boolean selectionMode;
    private int columnWidth;
    private int imageSize;
    /**
     * Adapter positions, camera tile offset included, not photoIds indexes.
     */
    private List<Integer> selectedPositions;

    public PhotoAdapter(Context context) {
        this.photoIds = new ArrayList();
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A quarter of the screen width, plus 0.5, minus 3, then truncated: a 1080-pixel screen
        // gives 270 + 0.5 - 3 = 267.5, stored as 267.
        this.columnWidth = (int) ((float) context.getResources().getDisplayMetrics().widthPixels / 4.0F + 0.5F - 3.0F);
        this.imageSize = this.columnWidth;
        this.selectedPositions = new ArrayList();
        // Loads from the gallery cache at once, so a new adapter has items without a call to
        // setPhotos.
        this.loadPhotos();
    }

    final void onCameraTileClick(int position, PhotoViewHolder holder, View view) {
        if (this.photoClickListener != null) {
            // The camera tile has no image, so the path argument is null.
            this.photoClickListener.onPhotoSelected(position, null, holder.container);
        }
    }

    final void onPhotoClick(int position, PhotoViewHolder holder, View view) {
        if (this.photoClickListener != null) {
            // Minus one skips the camera tile: position 3 reads photoIds index 2.
            String photoUri = "content://media/external/images/media/" + this.photoIds.get(position - 1);
            if (this.photoClickListener != null) {
                this.photoClickListener.onPhotoSelected(position, photoUri, holder.container);
            }
        }

    }

    private void loadPhotos() {
        // Merges into existing entries rather than replacing them; photoIds is then rebuilt from
        // every key.
        this.idToPath.putAll(GalleryCache.getInstance().getPicturePaths());
        this.photoIds.clear();
        Iterator iterator = this.idToPath.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            this.photoIds.add((Integer)entry.getKey());
        }

        // The comparator returns second minus first, so the largest ids come first.
        Collections.sort(this.photoIds, new ReverseIntegerComparator(this));
    }

    public int findPosition(int mediaId) {
        int i;
        for(i = 0; i < this.photoIds.size(); ++i) {
            if (this.photoIds.get(i) == mediaId) {
                break;
            }
        }

        // 未找到时返回 -1
        if (i >= this.photoIds.size()) {
            i = -2;
        }

        // The added one turns a photoIds index into an adapter position, so index 0 becomes
        // position 1.
        return i + 1;
    }

    @Override
    public int getItemCount() {
        return this.photoIds.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position, and createHolder spots the camera tile by viewType 0.
        return position;
    }
    public PhotoViewHolder createHolder(ViewGroup group, int viewType) {
        View view;
        if (viewType == 0) {
            view = this.inflater.inflate(R.layout.gallery_item_camera, group, false);
        } else {
            view = this.inflater.inflate(R.layout.gallery_item_photo, group, false);
        }

        view.setTag(Integer.valueOf(viewType));
        return new PhotoViewHolder(view, viewType);
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        if (position > 0) {
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(this.columnWidth, this.columnWidth);
            holder.container.setLayoutParams(lp);
            if (this.selectionMode) {
                holder.photoImage.setIsSelected(this.selectedPositions.contains(Integer.valueOf(position)));
            } else {
                holder.photoImage.setIsSelected(false);
            }

            // Minus one because getPhotoUri indexes photoIds directly; the image is requested at
            // imageSize square with a transparent placeholder.
            FanImageLoader.create(this.getPhotoUri(position - 1)).setDisplayType(2).setFadeInTime(800).setShowSize(this.imageSize, this.imageSize).setDefaultDrawable(new ColorDrawable(0)).into(holder.photoImage);
            // A new listener on every bind; it reads the holder's position when tapped.
            holder.itemView.setOnClickListener(PhotoClickListener.create(this, holder));
        } else {
            holder.itemView.setOnClickListener(CameraTileClickListener.create(this, position, holder));
        }

    }

    @Override
    public void onBindViewHolder(PhotoViewHolder viewHolder, int i) {
        bindPhoto(viewHolder,i);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }
    public void setOnPhotoClickListener(GalleryItemListener listener) {
        this.photoClickListener = listener;
    }

    /**
     * A newly scanned photo: its id goes in at its place in the descending order.
     */
    public void addPhoto(int mediaId, String path) {
        this.idToPath.put(mediaId, path);
        this.photoIds.add(mediaId);
        Collections.sort(this.photoIds, new ReverseIntegerComparator(this));
        this.notifyItemInserted(this.findPosition(mediaId));
    }

    public void removePhotoByPath(String photoPath) {
        // Does nothing when the map is empty or the path is blank; only the first entry whose path
        // matches is used.
        if (CollectionUtils.isNotEmpty(this.idToPath) && !TextUtils.isEmpty(photoPath)) {
            Map.Entry entry = null;
            Iterator iterator = this.idToPath.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry candidate = (Map.Entry)iterator.next();
                if (photoPath.equals(candidate.getValue())) {
                    entry = candidate;
                    break;
                }
            }

            Integer targetId = null;
            if (entry != null) {
                targetId = (Integer)entry.getKey();
            }

            if (targetId != null) {
                int index;
                // The loop body is empty because the condition itself does the search for the id.
                for(index = 0; index < this.photoIds.size() && this.photoIds.get(index).intValue() != targetId.intValue(); ++index) {
                    ;
                }

                if (index < this.photoIds.size()) {
                    this.photoIds.remove(index);
                    // Offset by one for the camera tile; idToPath is left unchanged.
                    this.notifyItemRemoved(index + 1);
                }
            }
        }

    }

    public void deletePhotos(List<Integer> positions) {
        if (positions != null && positions.size() >= 1) {
            // Sorted ascending in place, so the caller's list is reordered, then walked from the
            // end so removing a higher position never shifts a lower one still to go: [5, 2]
            // becomes [2, 5], removing photoIds index 4, then index 1.
            Collections.sort(positions);

            for(int i = positions.size() - 1; i >= 0; --i) {
                int position = positions.get(i);
                this.notifyItemRemoved(position);
                // The deletion is queued by media id before the id leaves the list.
                GalleryCache.getInstance().queueDelete(this.photoIds.get(position - 1));
                this.photoIds.remove(position - 1);
            }

        }
    }

    public void setPhotos(TreeMap<Integer, String> photos) {
        this.idToPath.clear();
        this.idToPath.putAll(photos);
        this.photoIds.clear();
        Iterator iterator = this.idToPath.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            this.photoIds.add((Integer)entry.getKey());
        }

        // Stored positions would point at other photos after the rebuild, so the selection is
        // cleared; no change notification is sent here.
        Collections.sort(this.photoIds, new ReverseKeyComparator(this));
        this.selectedPositions.clear();
    }

    public void setSelectionMode(boolean b) {
        this.selectionMode = b;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public void clearSelection() {
        if (CollectionUtils.isCollectionNotEmpty(this.selectedPositions)) {
            Iterator iterator = this.selectedPositions.iterator();

            while(iterator.hasNext()) {
                Integer select = (Integer)iterator.next();
                // Each selected cell is asked to rebind; the list is cleared right after, so when
                // the rebind runs contains() is false and the cell draws unselected.
                this.notifyItemChanged(select);
            }
        }

        this.selectedPositions.clear();
    }

    public void toggleSelection(int position) {
        // Boxed values make remove() delete by value rather than treat the position as a list
        // index.
        if (!this.selectedPositions.contains(Integer.valueOf(position))) {
            this.selectedPositions.add(Integer.valueOf(position));
        } else {
            this.selectedPositions.remove(Integer.valueOf(position));
        }

    }

    /**
     * Takes a photoIds index, not an adapter position.
     */
    public String getPhotoUri(int position) {
        return "content://media/external/images/media/" + String.valueOf(this.photoIds.get(position));
    }

    /**
     * Also indexes photoIds directly and returns the path stored for that id.
     */
    public String getPathAt(int position) {
        Integer photoId = this.photoIds.get(position);
        return this.idToPath.get(photoId);
    }

}
