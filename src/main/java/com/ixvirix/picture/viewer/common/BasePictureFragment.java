package com.ixvirix.picture.viewer.common;

import com.ixvirix.picture.viewer.base.BaseFragment;

/**
 * A page that picks a picture: startPicking() runs pickImage().
 */
public abstract class BasePictureFragment extends BaseFragment {

    protected abstract void pickImage();

    protected void startPicking() {
        pickImage();
    }
}
