package com.ixvirix.picture.viewer.activity

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

// 删除位置取消listener
object LocationCancelListener : c.b {
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }
}
