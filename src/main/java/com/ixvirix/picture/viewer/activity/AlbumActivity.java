/*
 * Shows the pictures of one album, passed in the launching intent, as a three-column grid, or an
 * error dialog that closes the screen when the extra is missing. A receiver registered in
 * initViews and unregistered in onDestroy redraws the grid whenever an "album_delete_picture"
 * broadcast carries an updated album. Tapping a cell opens PictureActivity with the tapped picture
 * and the whole album, and a banner ad is placed in the ad container.
 */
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.base.BaseActivity;
import com.ixvirix.picture.viewer.adapter.PictureAdapter;
import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.Picture;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class AlbumActivity extends BaseActivity {
    /**
     * Created once with the activity, so the same instance is passed to registerReceiver and to
     * unregisterReceiver in onDestroy.
     */
    private final AlbumChangeReceiver albumChangeReceiver = new AlbumChangeReceiver();
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initViews() {
        // The album arrives as a Parcelable under "data"; null means the launching intent carried
        // no album.
        Album album = this.getIntent().getParcelableExtra("data");
        if(album != null) {
            ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle(album.getName());
            ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AlbumActivity.this.finish();
                }
            });
            this.showPictures(album);
        } else {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setTitle("提示");
            builder.setMessage("相簿出错了！");
            builder.addAction("确认", new QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    AlbumActivity.this.finish();
                }
            });
            builder.create().show();
        }

        // Registration happens on both branches, so the unregister in onDestroy is matched even
        // when the error dialog closes the screen.
        this.registerReceiver(this.albumChangeReceiver, new IntentFilter("album_delete_picture"));
        this.showBannerAd((FrameLayout)this.findCachedView(ViewIds.adContainer));
    }

    /**
     * Called at start and again from the receiver. Each call builds a new adapter and grid layout
     * manager from the album it is given, rather than updating the existing list. A list of size
     * zero shows the empty label and hides the grid.
     */
    private final void showPictures(Album album) {
        if(album.getPictures().size() == 0) {
            TextView emptyView = (TextView) findCachedView(ViewIds.tv_empty);
            emptyView.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_album);
            recyclerView.setVisibility(View.GONE);
        } else {
            TextView emptyView = (TextView) findCachedView(ViewIds.tv_empty);
            emptyView.setVisibility(View.GONE);
            BaseQuickAdapter<Picture, BaseViewHolder> adapter = new PictureAdapter(album.getPictures(), 20.0F);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // position indexes the same list the adapter was built from, so the picture
                    // passed under "data" is the tapped cell. The album is sent under "data1".
                    AnkoInternals.internalStartActivity(AlbumActivity.this, PictureActivity.class,
                            new Pair[]{TuplesKt.to("data", album.getPictures().get(position)), TuplesKt.to("data1", album)});
                }
            });
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_album);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews, which runs on both the normal and the
        // error path.
        this.unregisterReceiver(this.albumChangeReceiver);
    }

    // 按 id 缓存已查找的视图
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Declared as an inner class so it can call showPictures on the enclosing activity. It ignores
     * intents with another action and intents that carry no album extra.
     */
    public final class AlbumChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "album_delete_picture".equals(intent.getAction())) {
                Album album = intent.getParcelableExtra("data");
                if(album != null) {
                    AlbumActivity.this.showPictures(album);
                }
            }

        }
    }
}
