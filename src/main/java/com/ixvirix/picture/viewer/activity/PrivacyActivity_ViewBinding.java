package com.ixvirix.picture.viewer.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixvirix.picture.viewer.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        target.webView = a.c(source, R.id.webView, "field 'webView'", WebView.class);
        target.topBar = a.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }
}
