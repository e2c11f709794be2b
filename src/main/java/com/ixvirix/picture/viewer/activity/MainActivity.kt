/*
 * Shows three fragment pages in a pager that does not swipe and is switched by a bottom tab
 * segment. The first page gets its album list from MediaStoreHelper. A receiver listens for
 * "add_picture" and "update_picture" broadcasts and pushes new album lists into that page. When an
 * edit result comes back, the saved file is recorded on a worker thread, then added to the album,
 * and an "add_picture" broadcast goes out, which loops back through the receiver to reload the
 * albums. The receiver and the media observer are registered in initViews and unregistered in
 * onDestroy.
 */
package com.ixvirix.picture.viewer.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.ixvirix.picture.viewer.R
import com.ixvirix.picture.viewer.ViewIds
import com.ixvirix.picture.viewer.ad.AppConfig
import com.ixvirix.picture.viewer.adapter.FragmentListPagerAdapter
import com.ixvirix.picture.viewer.base.AdManager
import com.ixvirix.picture.viewer.base.BaseActivity
import com.ixvirix.picture.viewer.base.BaseFragment
import com.ixvirix.picture.viewer.entity.Album
import com.ixvirix.picture.viewer.entity.MyProduct
import com.ixvirix.picture.viewer.fragment.EditFragment
import com.ixvirix.picture.viewer.fragment.HomeFragment
import com.ixvirix.picture.viewer.fragment.MineFragment
import com.ixvirix.picture.viewer.util.FileDeleteHelper
import com.ixvirix.picture.viewer.util.FileUtils
import com.ixvirix.picture.viewer.util.MediaStoreHelper

import java.io.File

class MainActivity : BaseActivity() {
    /**
     * Set in initPager and read by the album callbacks through ?. calls. An album load that
     * finishes before the pager exists therefore does nothing.
     */
    private var pictureFragment: HomeFragment? = null
    private val imageReceiver = ImageChangeReceiver()
    /**
     * The handler is bound to the main looper, so onChange callbacks are delivered on the main
     * thread.
     */
    private val pictureObserver = PictureObserver(Handler(Looper.getMainLooper()))
    /**
     * This getter and the next two call findViewById on every access instead of caching the view.
     */
    private val pager: QMUIViewPager get() = findViewById<QMUIViewPager>(ViewIds.pager)
    private val qts_main_tabSegment: QMUITabSegment get() = findViewById<QMUITabSegment>(ViewIds.qts_main_tabSegment)
    private val ll_container: FrameLayout get() = findViewById<FrameLayout>(ViewIds.ll_container)

    /**
     * The one builder passed in is changed and reused for every tab. Each call overwrites the
     * drawables and text, while the icon scale and text size set in initTabs carry over. The
     * colours are the normal and the selected text colour.
     */
    private fun buildTab(builder: QMUITabBuilder, normalRes: Int, selectedRes: Int, title: String): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalRes))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedRes))
        builder.setText(title)
        builder.setColor(Color.parseColor("#C7C7C7"), Color.parseColor("#FE3E25"))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)
        return builder.build(this)
    }

    private fun initPager() {
        pictureFragment = HomeFragment()
        val fragments = ArrayList<BaseFragment>().apply {
            add(pictureFragment!!)
            add(EditFragment())
            add(MineFragment())
        }
        pager.adapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
        // A limit of 4 is more than the three pages, so every fragment stays alive, including the
        // one that receives album updates.
        pager.offscreenPageLimit = 4
        // The false argument keeps the segment from rebuilding its tabs from adapter titles, so
        // the three tabs added in initTabs remain.
        qts_main_tabSegment.setupWithViewPager(pager, false)
    }

    private fun initTabs() {
        // Swiping is turned off, so pages change only when a tab is tapped.
        pager.setSwipeable(false)
        val builder = qts_main_tabSegment.tabBuilder()
        builder.setSelectedIconScale(1.0f)
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13))
        builder.setDynamicChangeIconColor(false)

        qts_main_tabSegment.addTab(
            buildTab(
                builder,
                R.mipmap.ic_main_home,
                R.mipmap.ic_main_home_select,
                "\u6240\u6709\u7167\u7247"
            )
        )

        qts_main_tabSegment.addTab(
            buildTab(
                builder,
                R.mipmap.ic_main_edit,
                R.mipmap.ic_main_edit_select,
                "\u56fe\u7247\u7f16\u8f91"
            )
        )

        qts_main_tabSegment.addTab(
            buildTab(
                builder,
                R.mipmap.ic_main_mine,
                R.mipmap.ic_main_mine_select,
                "\u6211\u7684"
            )
        )
        // The segment redraws only after this call, once all three tabs are added.
        qts_main_tabSegment.notifyDataChanged()
    }

    override fun getActivityLayoutId(): Int = R.layout.activity_main

    override fun initData() {
        // The callback is wrapped in runOnUiThread, so the fragment is touched on the main thread
        // whichever thread calls it.
        MediaStoreHelper.loadAlbums(this) { albums ->
            runOnUiThread {
                pictureFragment?.onAlbumsReady(albums)
            }
        }
    }

    override fun initViews() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTabs()
        initPager()
        requestStoragePermissions()

        val intentFilter = IntentFilter()
        intentFilter.addAction("add_picture")
        intentFilter.addAction("update_picture")
        // The filter matches the action sent after an edit is saved. RECEIVER_NOT_EXPORTED keeps
        // the receiver from being reached by other apps.
        ContextCompat.registerReceiver(
            this,
            imageReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // With descendants set to true, a change to any image row under the external images URI is
        // reported. The observer only logs it.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            pictureObserver
        )

        initAd()
    }

    private fun initAd() {
        // When ads are closed, AdManager is never initialised and no banner is shown.
        if (AppConfig.adClosed) return
        AdManager.getInstance().apply {
            init(this@MainActivity)
            bannerEnabled = false
        }
        showBannerAd(ll_container)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101: result of the image editor
        if (resultCode == Activity.RESULT_OK && 101 == requestCode) {
            val isEdited = data!!.getBooleanExtra("image_is_edit", false)
            if (isEdited) {
                // Reading the file size and saving the record run off the main thread. Only the
                // album insert, the broadcast and the toast go back to the UI thread.
                Thread(Runnable {
                    val savePath = data.getStringExtra("extra_output")!!

                    // The name is the text after the last slash: "/x/y/z.jpg" gives "z.jpg". A
                    // path with no slash gives -1 + 1 = 0, which is the whole string.
                    val fileName = savePath.substring(savePath.lastIndexOf("/") + 1)
                    val selFile = File(savePath)
                    try {
                        val fileSize = FileUtils.getFileSize(selFile)
                        val sizeText = FileUtils.convertFileSize(fileSize)
                        val product = MyProduct(fileName, savePath, sizeText)
                        product.save()
                        runOnUiThread {
                            FileDeleteHelper.saveToAlbum(
                                activity,
                                selFile,
                                fileName
                            )
                            // This reaches ImageChangeReceiver, which reloads albums into the
                            // first page.
                            sendBroadcast(Intent("add_picture"))
                            Toast.makeText(this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }).start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(imageReceiver)
        contentResolver.unregisterContentObserver(pictureObserver)
        AdManager.getInstance().release()
    }

    /**
     * Declared inner so it can reach pictureFragment and runOnUiThread on the activity.
     */
    inner class ImageChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "add_picture" -> {
                    MediaStoreHelper.loadAlbums(context) { albums ->
                        runOnUiThread {
                            pictureFragment?.updateAlbums(albums)
                        }
                    }
                }
                "update_picture" -> {
                    // This action carries a ready album list in the "data" extra and passes it on
                    // directly, without reloading from the media store.
                    val data = intent.getParcelableArrayListExtra<Album>("data")
                    pictureFragment?.updateAlbums(data)
                }
            }
        }
    }

    /**
     * A nested class, not inner, so it holds no reference to the activity.
     */
    class PictureObserver(handler: Handler?) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Log.d("Picture_TAG", "onChange$uri")
        }
    }
}
