/*
 * Shows the picked image URIs plus one trailing "add" tile while fewer than maxSize images are
 * held, and loads both kinds of tile through Glide with a center crop and rounded corners.
 * getItemCount, getItem and isAddImage all treat position mData.size() as that extra tile. getItem
 * returns null there, and convert loads addIcon in place of a URI. Clicks on the close icon reach
 * the child-click listener that BaseAdapter wires up on each bind.
 */
package com.ixromex.zendeskmodel.view.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.widget.RatioImageView;

public class AddImageAdapter extends BaseAdapter<Uri, BaseViewHolder> {

    private final int maxSize;
    private final int horMargin;
    private final int verMargin;
    private final int radius;
    private final String ratio;
    private final int addIcon;

    public AddImageAdapter(int maxSize, int horMargin, int verMargin, int radius, String ratio, int addIcon) {
        // Registers the close icon so that BaseAdapter attaches its click handler on every bind.
        super.addChildClickViewIds(R.id.iv_close);
        this.maxSize = maxSize;
        this.horMargin = horMargin;
        this.verMargin = verMargin;
        this.radius = radius;
        this.ratio = ratio;
        this.addIcon = addIcon;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overridden because the inherited no-argument constructor leaves layoutId at 0. mContext
        // must already have been set by attaching the adapter to a RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_add_image, parent, false);
        // Inflating with the parent but without attaching gives the view RecyclerView layout
        // params, and the margins are written into those.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = horMargin;
        layoutParams.topMargin = layoutParams.bottomMargin = verMargin;
        itemView.setLayoutParams(layoutParams);
        return new BaseViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    void convert(BaseViewHolder holder, Uri item, int position) {
        boolean isAddImage = isAddImage(position);
        RatioImageView imageView = (RatioImageView) holder.getView(R.id.iv_image);
        imageView.setRatio(ratio);
        // The add tile hides the close icon, and image tiles show it.
        holder.setGone(R.id.iv_close, isAddImage);
        if (isAddImage) {
            Glide.with(mContext)
                    .load(addIcon)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(item)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                    .into(imageView);
        }
    }

    @Override
    public Uri getItem(int position) {
        // The trailing add slot has no backing URI, so null is returned instead of indexing past
        // the list.
        return position == mData.size() ? null : mData.get(position);
    }

    public boolean isAddImage(int position) {
        return position == mData.size() && position + 1 <= maxSize;
    }

    @Override
    public int getItemCount() {
        // With maxSize 3, two images give a count of 3 and position 2 is the add tile. Three
        // images give 3 with no add tile. More than three still give 3, so the extra images are
        // not shown.
        return (mData.size() < maxSize) ? mData.size() + 1 : maxSize;
    }
}
