/*
 * Base for tab fragments. onCreateView inflates the subclass layout, binds it with ButterKnife and
 * calls the onViewInflated hook. lazyLoad runs at most once, from onViewCreated, and onDestroy
 * cancels any held dialogs.
 */
package com.ixvirix.picture.viewer.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment {
    private boolean isNeedReload = true;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    /**
     * Fragment界面的layout的id
     */
    protected abstract int getFragmentLayoutId();

    @Override
    protected View onCreateView() {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(getFragmentLayoutId(), null);
        ButterKnife.bind(this, view);
        // Runs after binding, so overrides can use the bound view fields.
        onViewInflated();
        return view;
    }

    protected void onViewInflated() {
    }

    protected void lazyLoad(){

    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // isNeedReload is never set back to true, so lazyLoad runs only on the first call, even
        // if the view is rebuilt.
        if (isNeedReload) {
            lazyLoad();
            isNeedReload = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing both dialogs on destroy keeps them from outliving the fragment's
        // window.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
