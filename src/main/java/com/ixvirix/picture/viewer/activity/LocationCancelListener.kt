/*
 * Stateless cancel action for the location deletion prompt; clicking it only dismisses the dialog,
 * so no location data changes.
 */
package com.ixvirix.picture.viewer.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

// 删除位置取消listener
object LocationCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
