/*
 * Renders a list of key/value maps as title and description rows, reading the "title" and "des"
 * keys from each map.
 */
package com.ixvirix.picture.viewer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirix.picture.viewer.R;

import java.util.HashMap;
import java.util.List;

public class PictureInfoAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    public PictureInfoAdapter(List<HashMap<String, String>> list) {
        super(R.layout.item_picture_info, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        // HashMap.get returns null for a missing key, so a map without "title" or "des" shows an
        // empty text.
        helper.setText(R.id.tv_item_picture_info_title, item.get("title"));
        helper.setText(R.id.tv_item_picture_info_des, item.get("des"));
    }
}
