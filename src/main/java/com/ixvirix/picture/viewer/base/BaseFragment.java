package com.ixvirix.picture.viewer.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.c;
import com.qmuiteam.qmui.widget.dialog.e_2;

/**
 * Base for pages. It inflates the layout, binds views and runs lazyLoad at most once per instance.
 */
public abstract class BaseFragment extends c {
    private boolean isNeedReload = true;
    private e_2 loadingDialog;
    private e_2 tipDialog;

    /**
     * Fragment界面的layout的id
     */
    protected abstract int getFragmentLayoutId();

    @Override
    protected View P() {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(getFragmentLayoutId(), null);
        // Binding comes before onViewInflated so subclasses see bound views.
        ButterKnife.b(this, view);
        onViewInflated();
        return view;
    }

    protected void onViewInflated() {
    }

    protected void lazyLoad(){

    }

    @Override
    protected void a0(View view) {
        super.a0(view);
        // isNeedReload is never set back to true, so lazyLoad runs only on the first a0 call, even
        // if the view is rebuilt.
        if (isNeedReload) {
            lazyLoad();
            isNeedReload = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
