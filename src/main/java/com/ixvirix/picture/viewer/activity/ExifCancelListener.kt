package com.ixvirix.picture.viewer.activity

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

// 取消listener
object ExifCancelListener : c.b {
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }
}
