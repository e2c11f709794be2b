/*
 * Binds each Integer in the list as a drawable resource id to one icon view, one menu row per
 * entry.
 */
package com.ixvirix.picture.viewer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirix.picture.viewer.R;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public MineMenuAdapter(List<Integer> list) {
        super(R.layout.item_mine, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer icon) {
        // The item is passed straight on as a resource id, so it must be a valid drawable id.
        helper.setImageResource(R.id.iv_item_mine, icon);
    }
}
