/*
 * Stand-in for QMUI arch's QMUIActivity (not served on Maven Central): the AppCompatActivity that
 * the screens extend, registered with QMUI's default skin manager while started, so that the
 * widgets get their skin colours (the top bar's back arrow among them). Swipe-back is not reproduced.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }
}
