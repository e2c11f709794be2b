/*
 * "All photos" tab that shows every picture from the device albums in a three-column grid. The
 * grid can be built only when the view exists (lazyLoad) and the album data has arrived
 * (onAlbumsReady). Whichever comes second builds it, using the dataLoaded and pendingRefresh
 * flags. updateAlbums refills the list and rebuilds at once, and an empty list shows the
 * empty-state text.
 */
package com.ixvirix.picture.viewer.fragment;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.activity.PictureActivity;
import com.ixvirix.picture.viewer.adapter.PictureAdapter;
import com.ixvirix.picture.viewer.base.BaseFragment;
import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.Picture;
import com.ixvirix.picture.viewer.util.MediaStoreHelper;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment extends BaseFragment {
    /**
     * Set once onAlbumsReady has filled the pictures; lazyLoad reads it to decide whether it can
     * build the grid now.
     */
    private boolean dataLoaded;
    /**
     * Set by lazyLoad when the view is ready before the data, so onAlbumsReady knows it must build
     * the grid itself.
     */
    private boolean pendingRefresh;
    /**
     * The same list object backs the adapter and the click handler, so clearing it and refilling
     * it changes what a later click resolves to.
     */
    private final ArrayList<Picture> pictures = new ArrayList<>();
    private HashMap<Integer, View> viewCache;

    /**
     * Needs a live view, since findCachedViewById returns null without one and the calls below
     * would then throw. A new adapter is built on every call.
     */
    private final void setupPictureGrid() {
        if (this.pictures.size() > 0) {
            findCachedViewById(ViewIds.tv_empty).setVisibility(View.GONE);
            BaseQuickAdapter<Picture, BaseViewHolder> pictureAdapter = new PictureAdapter(this.pictures, 40.0f);
            pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                    // The clicked Picture is passed to PictureActivity under the key "data"; the
                    // position indexes the same pictures list the adapter shows.
                    AnkoInternals.internalStartActivity(requireActivity(), PictureActivity.class,
                            new Pair[]{TuplesKt.to("data", pictures.get(position))});
                }
            });
            RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.recycler_home);
            // Three columns; the layout manager is replaced on every rebuild along with the
            // adapter.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(pictureAdapter);
            return;
        }
        // When the list is empty, the empty text shows and the adapter is removed, so no stale
        // cells remain.
        findCachedViewById(ViewIds.tv_empty).setVisibility(View.VISIBLE);
        ((RecyclerView) findCachedViewById(ViewIds.recycler_home)).setAdapter(null);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).setTitle("所有照片");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).setTitleGravity(Gravity.START);
        // If the data came first, build now; otherwise record the request for onAlbumsReady.
        if (this.dataLoaded) {
            setupPictureGrid();
        } else {
            this.pendingRefresh = true;
        }
    }

    public void clearViewCache() {
        HashMap<Integer, View> hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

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

    public final void onAlbumsReady(ArrayList<Album> arrayList) {
        this.pictures.clear();
        if (arrayList != null) {
            // A null album list leaves pictures empty, which later shows the empty state.
            this.pictures.addAll(MediaStoreHelper.getAllPictures(arrayList));
        }
        this.dataLoaded = true;
        // For example, if lazyLoad ran first, it set pendingRefresh, so the grid is built here; if
        // not, lazyLoad builds it later, because dataLoaded is now true.
        if (this.pendingRefresh) {
            setupPictureGrid();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Unlike onAlbumsReady, this checks no flag and rebuilds at once.
     */
    public final void updateAlbums(ArrayList<Album> arrayList) {
        this.pictures.clear();
        if (arrayList != null) {
            this.pictures.addAll(MediaStoreHelper.getAllPictures(arrayList));
        }
        setupPictureGrid();
    }
}
