/*
 * Dialog action whose only effect is to dismiss the dialog it belongs to, leaving the picture
 * untouched.
 */
package com.ixvirix.picture.viewer.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

// 取消listener
object DeletePictureCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
