/*
 * Lists the user's saved products, loaded from the LitePal database, in a vertical RecyclerView.
 * Tapping a row opens a menu to share or delete that product. Deleting removes the database
 * record, then the image file at its stored path, then the adapter row. View lookups go through a
 * per-activity cache keyed by view id, which is created on first use.
 */
package com.ixvirix.picture.viewer.activity;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.adapter.MyProductAdapter;
import com.ixvirix.picture.viewer.base.BaseActivity;
import com.ixvirix.picture.viewer.entity.MyProduct;
import com.ixvirix.picture.viewer.util.FileUtils;

import java.util.HashMap;

import org.litepal.LitePal;

/**
 * 我的作品
 */
public final class MyProductActivity extends BaseActivity {

    /**
     * Holds the list loaded once in initViews; showItemMenu reads items from it by adapter
     * position.
     */
    private MyProductAdapter adapter;
    /**
     * Stays null until the first findCachedViewById call.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_product;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topBar)).setTitle("我的作品");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());
        // Every MyProduct row is read once here, and this class never reloads the list.
        adapter = new MyProductAdapter(LitePal.findAll(MyProduct.class));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                showItemMenu(position);
            }
        });
        ((RecyclerView) findCachedViewById(ViewIds.recycler_my_product)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedViewById(ViewIds.recycler_my_product)).setAdapter(adapter);
    }

    /**
     * 点击某个item，弹出功能提示菜单
     */
    private void showItemMenu(final int position) {
        final String[] menus = {"分享", "删除"};
        // Menu item indexes follow the menus array, so which is 0 for share and 1 for delete.
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(activity);
        builder.addItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path is read before deletion so the file can still be removed after the
                // record is gone.
                String path = adapter.getItem(position).getImgPath();
                if (which == 0) {
                    FileUtils.shareFile(activity, path);
                } else {
                    adapter.getItem(position).delete();
                    FileUtils.deleteFile(path);
                    // Removing the row shifts the positions of later items, so a later tap passes
                    // the updated index.
                    adapter.removeAt(position);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 按 id 查找控件并缓存结果
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is cached, but get returns null for it, so a missing view is looked up
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
