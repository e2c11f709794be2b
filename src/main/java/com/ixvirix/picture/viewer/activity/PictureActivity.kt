/*
 * Shows one picture full-size with a list of its metadata, and lets the user share it, strip its
 * EXIF or location data, open an EXIF editor, or delete it. The picture arrives as a Parcelable
 * under "data". loadPictureInfo re-reads it through MediaStoreHelper, rebuilds the info adapter
 * and, when both coordinates are present, starts an asynchronous reverse geocode whose callback
 * appends an address row. The three EXIF buttons only store the clicked view id and request
 * storage permission; onPermissionGranted then switches on that id, so the id must be set before
 * the request. After each change, refreshed album data is broadcast as "update_picture".
 */
package com.ixvirix.picture.viewer.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bumptech.glide.Glide
import com.luck.picture.lib.photoview.PhotoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.ixvirix.picture.viewer.R
import com.ixvirix.picture.viewer.ViewIds
import com.ixvirix.picture.viewer.base.BaseActivity
import com.ixvirix.picture.viewer.adapter.PictureInfoAdapter
import com.ixvirix.picture.viewer.entity.Album
import com.ixvirix.picture.viewer.entity.Picture
import com.ixvirix.picture.viewer.util.FileDeleteHelper
import com.ixvirix.picture.viewer.util.FileUtils
import com.ixvirix.picture.viewer.util.MediaStoreHelper
import com.ixvirix.picture.viewer.util.ScreenUtils

import java.io.File

/**
 * Also acts as the geocoder listener, so reverse geocode results for the shown picture come back
 * to this instance.
 */
class PictureActivity : BaseActivity(), GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Replaced by loadPictureInfo with the copy MediaStoreHelper returns, and by the picture the
     * EXIF editor hands back.
     */
    private var picture: Picture? = null
    /**
     * Built from picture.path in initViews; later asserted non-null and re-checked for existence
     * before the editor opens.
     */
    private var pictureFile: File? = null
    /**
     * Rebuilt on every loadPictureInfo, so the geocode callback appends to whichever adapter is
     * current when its result arrives.
     */
    private var infoAdapter: PictureInfoAdapter? = null

    /**
     * Created only when the file exists; otherwise it stays null and the safe call in
     * requestAddressByLocation does nothing.
     */
    private var geocodeSearch: GeocodeSearch? = null

    // 当前点击的按钮
    private var clickedViewId = 0

    /**
     * When true, the next infoShow tap enlarges the panel; when false, it shrinks it back to
     * 150dp.
     */
    private var infoExpanded = true

    // 编辑EXIF返回后刷新图片信息
    private val updateExifLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The editor returns the edited Picture under the same "data" key; if that extra is
            // missing, picture becomes null before the reload.
            picture = result.data?.getParcelableExtra("data")
            loadPictureInfo()
        }
    }

    override fun getActivityLayoutId(): Int = R.layout.activity_picture

    /**
     * Reads the picture from the intent and sets up the title, share button, image, info list and
     * geocoder, but only if its file exists; every other path falls through to showErrorAndExit.
     */
    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("图片操作")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        picture = intent.getParcelableExtra<Picture>("data")
        picture?.let { mPicture ->
            // 使用文件方式访问
            pictureFile = File(mPicture.path)
            pictureFile?.let { mPictureFile ->
                if (mPictureFile.exists()) {
                    findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle(mPicture.name)
                    findViewById<QMUITopBarLayout>(ViewIds.topBar)
                        .addRightImageButton(R.mipmap.ic_picture_share, R.id.top_bar_right_image)
                        .setOnClickListener {
                            // Reads the picture field rather than mPicture, so it shares the path
                            // of whatever picture loadPictureInfo last stored.
                            FileUtils.shareFile(this, picture!!.path)
                        }

                    // 加载大图
                    Glide.with(this)
                        .load(mPictureFile)
                        .placeholder(R.mipmap.ic_default)
                        .into(findViewById<PhotoView>(ViewIds.photoView))

                    // 设置图片信息recycle view
                    findViewById<RecyclerView>(ViewIds.recyclerPictureInfo).layoutManager =
                        LinearLayoutManager(
                            this
                        )

                    // The geocoder has to exist before loadPictureInfo runs, because that call may
                    // immediately start a reverse geocode.
                    geocodeSearch = GeocodeSearch(this)
                    geocodeSearch?.setOnGeocodeSearchListener(this)

                    loadPictureInfo()

                    // The early return skips the error dialog below.
                    showBannerAd(findViewById<FrameLayout>(ViewIds.bannerContainer))
                    return
                }
            }
        }
        // Reached when the intent carries no picture or its file is missing.
        showErrorAndExit()
    }

    /**
     * MediaStoreHelper returns a refreshed Picture together with its info rows, and the adapter is
     * replaced rather than updated. Reverse geocoding runs only when latitude and longitude are
     * both non-empty: after a location deletion both are "", so no address row is added.
     */
    private fun loadPictureInfo() {
        val pictureInfo = MediaStoreHelper.getPictureInfo(picture)
        picture = pictureInfo.picture
        infoAdapter = PictureInfoAdapter(pictureInfo.info)
        if (!TextUtils.isEmpty(picture?.latitude) && !TextUtils.isEmpty(picture?.longitude)) {
            requestAddressByLocation()
        }
        findViewById<RecyclerView>(ViewIds.recyclerPictureInfo).adapter = infoAdapter
    }

    /**
     * Runs the action chosen by clickedViewId once permission is granted; the work is posted
     * through the anchor view's message queue, so it runs on the UI thread after the current
     * message.
     */
    override fun onPermissionGranted() {
        super.onPermissionGranted()
        // 添加操作选择事件
        findViewById<ImageView>(ViewIds.operationAnchor).post {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            // Shared confirm action for EXIF deletion: blanks the date, make, model and both
            // coordinates, saves through MediaStoreHelper, then reloads the info and broadcasts
            // the refreshed albums.
            val listener = QMUIDialogAction.ActionListener { dialog, _ ->
                dialog.dismiss()
                picture?.date = ""
                picture?.make = ""
                picture?.model = ""
                picture?.longitude = ""
                picture?.latitude = ""
                var msg = ""
                // Result codes: 0 means the picture was not found, 1 means its EXIF cannot be
                // written, and any other value is reported as success.
                when (MediaStoreHelper.savePictureExif(this, picture)) {
                    0 -> msg = "未找到图片！"
                    1 -> msg = "删除失败，该图片不支持修改EXIF！"
                    else -> msg = "删除成功！"
                }
                // The reload happens whatever the result code, so the list shows what
                // MediaStoreHelper reads back rather than the blanked fields.
                loadPictureInfo()
                sendBroadcast(
                    Intent("update_picture")
                        .putExtra(
                            "data",
                            MediaStoreHelper.getAlbums()
                        )
                )
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
            // Any id other than the two delete buttons, such as the update button, opens the
            // editor instead of building a dialog.
            val dialog = when (clickedViewId) {
                R.id.deleteExif -> {
                    builder.setTitle("提示")
                        .setMessage("确认删除EXIF！")
                        .addAction("取消", ExifCancelListener)
                        .addAction("确认", listener)
                        .create()
                }
                R.id.deleteLocal -> {
                    builder.setTitle("提示")
                        .setMessage("确认删除位置！")
                        .addAction("取消", LocationCancelListener)
                        .addAction("确认", QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                            // 清空经纬度信息
                            picture?.longitude = ""
                            picture?.latitude = ""
                            var msg = ""
                            // Uses the same result codes as the EXIF save above, but only the two
                            // coordinates were blanked.
                            when (MediaStoreHelper.saveLocation(this, picture)) {
                                0 -> msg = "未找到图片！"
                                1 -> msg = "删除失败，该图片不支持修改EXIF！"
                                else -> msg = "删除成功！"
                            }
                            loadPictureInfo()
                            sendBroadcast(
                                Intent("update_picture")
                                    .putExtra(
                                        "data",
                                        MediaStoreHelper.getAlbums()
                                    )
                            )
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                        })
                        .create()
                }
                else -> {
                    // The file can vanish while this screen is open, so its existence is checked
                    // again before editing.
                    if (!pictureFile!!.exists()) {
                        showErrorAndExit()
                        // Returning from post skips dialog.show, since no dialog was built on this
                        // branch.
                        return@post
                    }
                    // 跳转到编辑EXIF界面
                    val intent = Intent(this, UpdateExifActivity::class.java)
                    intent.putExtra("data", picture)
                    updateExifLauncher.launch(intent)
                    return@post
                }
            }
            dialog.show()
        }
    }

    /**
     * Like deleteLocal and updateExif, this only records which button was pressed; the action
     * itself waits for onPermissionGranted.
     */
    fun deleteExif(v: View) {
        clickedViewId = v.id
        requestStoragePermissions()
    }

    fun deleteLocal(v: View) {
        clickedViewId = v.id
        requestStoragePermissions()
    }

    fun updateExif(v: View) {
        clickedViewId = v.id
        requestStoragePermissions()
    }

    /**
     * Deletes without a permission request: it removes the file first, then the MediaStore entry,
     * broadcasts the changes and closes.
     */
    fun deletePicture(v: View) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确认删除图片！")
            .addAction("取消", DeletePictureCancelListener)
            .addAction("确认") { dialog, _ ->
                dialog.dismiss()
                FileDeleteHelper.delete(this, picture?.path)

                // result[0] is cast to a list and sent with "update_picture"; result[1], when
                // non-null, is an Album announced through "album_delete_picture".
                val result = MediaStoreHelper.removePicture(picture)
                // 发送广播更新图片信息
                var album: Album? = null
                if (result[1] != null) {
                    album = result[1] as Album
                    sendBroadcast(
                        Intent("album_delete_picture")
                            .putExtra("data", album)
                    )
                }
                val list = result[0] as java.util.ArrayList<*>
                sendBroadcast(
                    Intent("update_picture")
                        .putExtra("data", list)
                )
                // The activity closes only after both broadcasts have been sent.
                finish()
            }.create().show()
    }

    /**
     * Toggles the info panel height. Expanding sets it to the screen height minus 65dp converted
     * to pixels; collapsing sets it to 150dp. The arrow icon is swapped to match.
     */
    fun infoShow(v: View) {
        val layout = findViewById<LinearLayout>(ViewIds.llPictureInfo)
        val mLayoutParams = layout.layoutParams
        if (infoExpanded) {
            mLayoutParams.height =
                ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 65f)
            layout.layoutParams = mLayoutParams
            findViewById<ImageView>(ViewIds.infoArrow).setImageResource(R.mipmap.ic_picture_pull)
        } else {
            mLayoutParams.height = ScreenUtils.dp2px(this, 150f)
            layout.layoutParams = mLayoutParams
            findViewById<ImageView>(ViewIds.infoArrow).setImageResource(R.mipmap.ic_picture_push)
        }
        infoExpanded = !infoExpanded
    }

    private fun requestAddressByLocation() {
        // 确定位置
        val lp = LatLonPoint(
            picture!!.latitude.toDouble(), picture!!.longitude.toDouble()
        )
        val query = RegeocodeQuery(lp, 200f, GeocodeSearch.AMAP)
        geocodeSearch?.getFromLocationAsyn(query)
    }

    /**
     * Not cancelable, so the only way out is the confirm button, which finishes the activity.
     */
    private fun showErrorAndExit() {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("图片出错了！")
            .addAction("确认") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * On success, appends a "位置：" row that joins province, city and district with no separator; on
     * failure nothing is added. The row goes into the current adapter, which a later
     * loadPictureInfo replaces.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // 经纬度解析成地址
            if (infoAdapter != null) {
                infoAdapter!!.addData(
                    MediaStoreHelper.createInfoItem(
                        "位置：",
                        result!!.regeocodeAddress.province + result.regeocodeAddress.city + result.regeocodeAddress.district
                    )
                )
            }
        }
    }

    /**
     * This class never requests forward geocoding, so this callback is left empty.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
}
