/*
 * Supplies one shared dialog action handler that simply closes the dialog whose button was
 * pressed.
 */
package com.ixvirix.picture.viewer.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissListener implements QMUIDialogAction.ActionListener {

    /**
     * The handler holds no state, so this single instance can serve as the cancel action of any
     * number of dialogs, as searchAddress does.
     */
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

}
