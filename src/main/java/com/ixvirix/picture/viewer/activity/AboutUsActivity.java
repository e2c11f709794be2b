/*
 * Static about screen. initViews sets the top bar title, wires the back button to onBackPressed
 * and writes a fixed version label. Views are found through a lazily created map from id to view.
 */
package com.ixvirix.picture.viewer.activity;

import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.base.BaseActivity;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("关于我们");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutUsActivity.this.onBackPressed();
            }
        });
        TextView tvVersion = (TextView) findCachedView(ViewIds.tvVersion);
        tvVersion.setText("V1.3");
    }

    // 按 id 缓存已查找的视图
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
