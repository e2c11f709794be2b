/*
 * "Mine" tab: a vertical menu of five icon rows whose click position picks the screen to open. The
 * rows are product list, feedback, about, and a privacy screen opened with argument 0 or 1. Views
 * come from a per-fragment id cache that is emptied in onDestroyView.
 */
package com.ixvirix.picture.viewer.fragment;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.activity.AboutUsActivity;
import com.ixvirix.picture.viewer.activity.FeedbackActivity;
import com.ixvirix.picture.viewer.activity.MyProductActivity;
import com.ixvirix.picture.viewer.activity.PrivacyActivity;
import com.ixvirix.picture.viewer.adapter.MineMenuAdapter;
import com.ixvirix.picture.viewer.base.BaseFragment;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class MineFragment extends BaseFragment {
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void lazyLoad() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).setTitle("我的");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).setTitleGravity(Gravity.START);
        // The order of these icons is the contract with the click handler below: index 0 is the
        // product list and index 4 the last privacy entry. Reordering the list requires changing
        // the position checks too.
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(R.mipmap.ic_mine_my_work));
        arrayList.add(Integer.valueOf(R.mipmap.ic_mine_feedback));
        arrayList.add(Integer.valueOf(R.mipmap.ic_mine_about_us));
        arrayList.add(Integer.valueOf(R.mipmap.ic_mine_privacy_policy));
        arrayList.add(Integer.valueOf(R.mipmap.ic_mine_user_agreement));
        BaseQuickAdapter<Integer, BaseViewHolder> mineMenuAdapter = new MineMenuAdapter(arrayList);
        mineMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Each position is matched by falling through the nested checks. For example,
                // position 3 fails the checks for 0, 1 and 2 and then starts PrivacyActivity with
                // 0, and position 4 starts it with 1.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                if (position == 4) {
                                    PrivacyActivity.start(MineFragment.this.getContext(), 1);
                                    return;
                                }
                                // Any position outside 0–4 does nothing.
                                return;
                            }
                            PrivacyActivity.start(MineFragment.this.getContext(), 0);
                            return;
                        }
                        AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity.class, new Pair[0]);
                        return;
                    }
                    AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, new Pair[0]);
                    return;
                }
                // Position 0 reaches this point and opens the product list.
                AnkoInternals.internalStartActivity(requireActivity(), MyProductActivity.class, new Pair[0]);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.recycler_mine);
        // A LinearLayoutManager gives one full-width row per icon, stacked vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mineMenuAdapter);
    }

    public void clearViewCache() {
        HashMap<Integer, View> hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null when there is no view, and caches nothing then. A stored null result is
     * searched for again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view is never served views from the old hierarchy.
        clearViewCache();
    }
}
