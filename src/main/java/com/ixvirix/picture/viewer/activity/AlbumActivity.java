package com.ixvirix.picture.viewer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.b;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.ad.BaseActivity;
import com.ixvirix.picture.viewer.adapter.PictureAdapter;
import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.Picture;

import i.b0.g_2;
import i.i_2;
import i.m;

import java.util.HashMap;

public final class AlbumActivity extends BaseActivity {
    private final AlbumActivity.AlbumChangeReceiver albumChangeReceiver = new AlbumActivity.AlbumChangeReceiver();
    private HashMap viewCache;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initViews() {
        Album album = (Album)this.getIntent().getParcelableExtra("data");
        if(album != null) {
            ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).s(album.getName());
            ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).h().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AlbumActivity.this.finish();
                }
            });
            this.showPictures(album);
        } else {
            com.qmuiteam.qmui.widget.dialog.d_2<b.d_2> builder = new b.d_2(this);
            builder.u("提示");
            b.d_2 messageBuilder = (b.d_2) builder;
            messageBuilder.B("相簿出错了！");
            messageBuilder.c("确认", new com.qmuiteam.qmui.widget.dialog.c.b() {
                @Override
                public final void a(b dialog, int index) {
                    dialog.dismiss();
                    AlbumActivity.this.finish();
                }
            });
            ((b.d_2) messageBuilder).f().show();
        }

        this.registerReceiver(this.albumChangeReceiver, new IntentFilter("album_delete_picture"));
        this.showBannerAd((FrameLayout)this.findCachedView(ViewIds.adContainer));
    }

    private final void showPictures(Album album) {
        if(album.getPictures().size() == 0) {
            TextView emptyView = (TextView) findCachedView(ViewIds.tv_empty);
            emptyView.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_album);
            recyclerView.setVisibility(View.GONE);
        } else {
            TextView emptyView = (TextView) findCachedView(ViewIds.tv_empty);
            emptyView.setVisibility(View.GONE);
            com.chad.library.a.a.a<Picture, BaseViewHolder> adapter = new PictureAdapter(album.getPictures(), 20.0F);
            adapter.M(new com.chad.library.a.a.c.d_2() {
                @Override
                public final void a(com.chad.library.a.a.a<?, ?> adapter, View view, int position) {
                    org.jetbrains.anko.c.a.c(AlbumActivity.this, PictureActivity.class,
                            new i_2[]{m.a("data", album.getPictures().get(position)), m.a("data1", album)});
                }
            });
            RecyclerView layoutTarget = (RecyclerView) findCachedView(ViewIds.recycler_album);
            layoutTarget.setLayoutManager(new GridLayoutManager(this, 3));
            RecyclerView adapterTarget = (RecyclerView) findCachedView(ViewIds.recycler_album);
            adapterTarget.setAdapter(adapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.albumChangeReceiver);
    }

    // 按 id 缓存已查找的视图
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final class AlbumChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && g_2.m(intent.getAction(), "album_delete_picture", false, 2, null)) {
                Album album = (Album)intent.getParcelableExtra("data");
                if(album != null) {
                    AlbumActivity.this.showPictures(album);
                }
            }

        }
    }
}
