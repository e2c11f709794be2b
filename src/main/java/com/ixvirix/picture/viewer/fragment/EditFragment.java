/*
 * Picture-editing tab. lazyLoad sets the top bar and makes the edit image call startPicking, which
 * comes from BasePictureFragment. pickImage asks for storage management access. Once it is
 * granted, it opens a single-image gallery without the camera and passes the chosen file to the
 * image editor, with an output path under the app save directory. Views are looked up through a
 * per-fragment id cache that is emptied when the view is destroyed.
 */
package com.ixvirix.picture.viewer.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixvirix.picture.viewer.App;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.common.BasePictureFragment;
import com.ixvirix.picture.viewer.util.FileUtils;
import com.ixvirix.picture.viewer.util.GlideImageLoader;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.HashMap;
import java.util.List;

public final class EditFragment extends BasePictureFragment {
    /**
     * Maps view ids to views found in the current view hierarchy; it is created on first lookup.
     */
    private HashMap<Integer, View> viewCache;

    private final void onImageClick() {
        startPicking();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    protected void lazyLoad() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).setTitle("图片编辑");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).setTitleGravity(Gravity.START);
        ((ImageView) findCachedViewById(ViewIds.iv_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onImageClick();
            }
        });
    }

    @Override
    protected void pickImage() {
        XXPermissions permissionRequest = XXPermissions.with(getActivity());
        // Only this one permission is asked for, so all is true exactly when it is granted.
        permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
            }

            @Override
            public final void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    PictureSelectionModel selectionModel = PictureSelector.create(EditFragment.this.getActivity()).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage());
                    // A limit of one means the result list holds the single chosen image, which is
                    // why onResult reads index 0.
                    selectionModel.maxSelectNum(1);
                    selectionModel.isCamera(false);
                    selectionModel.imageEngine(GlideImageLoader.getInstance());
                    selectionModel.forResult(new OnResultCallbackListener() {
                        @Override
                        public void onResult(List result) {
                            // FileUtils turns the selected media entry into a file path for the
                            // editor.
                            String path = FileUtils.getGalleryMediaPath((com.luck.picture.lib.entity.LocalMedia) result.get(0));
                            FragmentActivity activity = EditFragment.this.getActivity();
                            App context = App.getContext();
                            // The output name is the current time in milliseconds plus ".png", for
                            // example saveDir + "1712345678901.png", so each edit gets a new file.
                            // 101 is the request code the result comes back under.
                            EditImageActivity.start(activity, path,
                                    context.getSaveDir() + System.currentTimeMillis() + ".png", 101, 0);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    Toast.makeText(EditFragment.this.getActivity(), "无法访问本地相册！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clearing, not nulling, keeps the map for reuse when the view is recreated.
     */
    public void clearViewCache() {
        HashMap<Integer, View> hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here so that lookups after a rebuilt view don't return views from the destroyed
        // hierarchy.
        clearViewCache();
    }

    public View findCachedViewById(int id) {
        // With no view, findCachedViewById returns null and caches nothing. A found view,
        // including a null result, is stored under its id; a stored null misses again and triggers
        // a new search.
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
}
