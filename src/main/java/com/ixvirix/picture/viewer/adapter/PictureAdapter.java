/*
 * Shows each Picture as a grid cell by loading its file path through Glide. The image is
 * center-cropped and then given rounded corners, and a default image shows while it loads or if
 * the load fails.
 */
package com.ixvirix.picture.viewer.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.entity.Picture;

import java.io.File;
import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<Picture, BaseViewHolder> {
    public PictureAdapter(List<Picture> list, float x) {
        super(R.layout.item_picture, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        ImageView ivItem = helper.getView(R.id.iv_item_picture);
        // The path is wrapped in a File, so Glide reads it as local storage rather than as a URI
        // string.
        RequestBuilder<Drawable> request = Glide.with(getContext())
                .load(new File(item.getPath()))
                .placeholder(R.mipmap.ic_default)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)));
        request.into(ivItem);
    }
}
