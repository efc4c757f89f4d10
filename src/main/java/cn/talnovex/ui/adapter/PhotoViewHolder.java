/*
 * Holder for one grid cell; the image view is looked up only when the position-based view type is
 * above 0, so the camera tile's holder keeps photoImage null.
 */
package cn.talnovex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talnovex.R;
import cn.talnovex.ui.view.OnPressImageView;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public OnPressImageView photoImage;

    public PhotoViewHolder(View itemView, int cameraPosition) {
        super(itemView);
        this.container = itemView;
        if (cameraPosition > 0) {
            this.photoImage = (OnPressImageView) itemView.findViewById(R.id.image);
        }
    }
}
