/*
 * Stand-in for QMUI arch's QMUIActivity (not served on Maven Central): the AppCompatActivity that
 * the screens extend. Swipe-back is not reproduced.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
