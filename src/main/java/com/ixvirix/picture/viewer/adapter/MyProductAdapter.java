/*
 * Shows one saved product per row, with its file name, its size text and a thumbnail that Glide
 * loads from its image path.
 */
package com.ixvirix.picture.viewer.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.entity.MyProduct;

import java.util.List;

public class MyProductAdapter extends BaseQuickAdapter<MyProduct, BaseViewHolder> {

    public MyProductAdapter(List<MyProduct> list) {
        super(R.layout.item_my_product, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProduct item) {
        helper.setText(R.id.tv_item_my_product_title, item.getFileName());
        // The size string goes into the view whose id names a type, not a size.
        helper.setText(R.id.tv_item_my_product_type, item.getSizeStr());
        // Glide loads the image asynchronously and ties the request to the adapter's context, so a
        // recycled row's image is replaced when the view is rebound.
        Glide.with(getContext()).load(item.getImgPath()).into((ImageView) helper.getView(R.id.iv_item_my_product));
    }
}
