/*
 * Lists galleries by name in a vertical list, attaching on each bind an AlbumClickListener that
 * reports the position and item view to the GalleryItemsListener.
 */
package cn.talnovex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talnovex.R;
import cn.talnovex.domain.Gallery;
import cn.talnovex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    private Context context;
    private List<Gallery> albums;
    private GalleryItemsListener listener;
    private int dividerHeight;

    public AlbumListAdapter(Context context, List<Gallery> data) {
        this.albums = new ArrayList<>();
        this.dividerHeight = (int) ResourceUtils.getDimension(R.dimen.gallery_item_divider_height);
        this.context = context;
        this.albums.clear();
        // The list is copied, so later changes to the caller's list do not reach this adapter.
        this.albums.addAll(data);
    }

    final void onAlbumClick(int position, AlbumViewHolder holder, View view) {
        if (this.listener != null) {
            // Nothing happens when no listener has been set.
            this.listener.onAlbumClick(position, holder.itemView);
        }
    }

    public AlbumViewHolder inflateHolder(ViewGroup parent, int type) {
        // Inflated without a parent; bindHolder supplies the layout parameters instead.
        return new AlbumViewHolder(LayoutInflater.from(this.context).inflate(R.layout.gallery_item, null));
    }


    public void setOnAlbumClickListener(GalleryItemsListener l) {
        this.listener = l;
    }

    public void bindHolder(AlbumViewHolder holder, int position) {
        // Full width, with the gallery_item_divider_height dimension used as the row's height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, this.dividerHeight);
        holder.itemView.setLayoutParams(lp);
        Gallery gallery = this.albums.get(position);
        holder.nameLabel.setText(gallery.getGalleryName());
        // The last row hides its divider; with 5 albums only position 4 does.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // A new listener per bind captures the current position.
        holder.itemView.setOnClickListener(AlbumClickListener.create(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder viewHolder, int i) {
        bindHolder(viewHolder,i);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup,i);
    }

}
