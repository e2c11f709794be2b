/*
 * Lets the user edit a picture's capture time, camera make and model, and GPS position, then
 * writes them back through MediaStoreHelper. The picture arrives as a parcelable intent extra and
 * fills the form fields, and its coordinates place a draggable marker on the map. Map clicks, the
 * end of a marker drag and address search results each update the two coordinate text fields,
 * which saveInfo reads along with the other fields. The map view is forwarded the activity's
 * create, resume, pause, save and destroy events, and view lookups go through a small per-activity
 * cache.
 */
package com.ixvirix.picture.viewer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ViewIds;
import com.ixvirix.picture.viewer.base.BaseActivity;
import com.ixvirix.picture.viewer.entity.Picture;
import com.ixvirix.picture.viewer.util.MediaStoreHelper;
import com.ixvirix.picture.viewer.view.MapContainer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 更新相片Exif
 *
 */
public final class UpdateExifActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerDragListener, AMap.OnMapClickListener {

    /**
     * Null when the map view yields no map, and most uses below check for that; initMap instead
     * throws when it cannot reach the UI settings.
     */
    private AMap map;
    /**
     * Created in initMap with this activity as its listener, so forward geocode answers arrive in
     * onGeocodeSearched.
     */
    private GeocodeSearch geocodeSearch;

    /**
     * Read from the intent in initViews; saveInfo overwrites its fields with the form text and
     * returns the object to the caller on success.
     */
    private Picture picture;

    /**
     * Built on the first selectTime call and then reused, so its date range and initial selection
     * come from that first call.
     */
    private DateTimePicker timePicker;

    //解析图片日期为毫秒数，失败返回0
    private long parseDateMillis() {
        // Tries the dash-separated pattern first, then switches the same formatter to the
        // colon-separated form; e.g. "2020:05:03 08:09:10" fails the first parse and succeeds on
        // the second. A null picture or date makes both parses throw, which ends in 0.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = sdf.parse(picture == null ? null : picture.getDate());
            return date.getTime();
        } catch (Exception ex) {
            try {
                sdf.applyPattern("yyyy:MM:dd HH:mm:ss");
                Date date = sdf.parse(picture == null ? null : picture.getDate());
                return date.getTime();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                // 0 is the failure value, and selectTime checks for it before applying the parsed
                // time.
                return 0;
            }
        }
    }

    /**
     * Hands the map container the enclosing scroll view and registers this activity for geocode,
     * map-click and marker-drag events. It turns on the location layer and then places the
     * picture's stored position through refreshAddress. It must run after picture is set, because
     * refreshAddress reads it.
     */
    private void initMap() {
        ((MapContainer) findViewCached(ViewIds.map_container)).setScrollView((ScrollView) findViewCached(ViewIds.scroll_update_exif));
        map = ((MapView) findViewCached(ViewIds.map_exif)).getMap();
        geocodeSearch = new GeocodeSearch(this);
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        if (map != null) {
            map.setOnMapClickListener(this);
        }

        final MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒
        myLocationStyle.myLocationType(5);//设置定位蓝点的Style
        if (map != null) {
            map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的style
        }
        // Enabling the location button needs the UI settings, so a missing map or settings object
        // stops initialization here with an exception.
        final UiSettings uiSettings = map == null ? null : map.getUiSettings();
        if (uiSettings == null) {
            throw new NullPointerException();
        }
        uiSettings.setMyLocationButtonEnabled(true);
        if (map != null) {
            map.setMyLocationEnabled(true);// 启动显示定位蓝点
        }
        if (map != null) {
            map.setOnMarkerDragListener(this);
        }
        final MapContainer map_container = (MapContainer) findViewCached(ViewIds.map_container);
        // Neither refreshAddress nor deleteAddress uses its view argument, so any view can be
        // passed.
        refreshAddress(map_container);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_update_exif;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar_update_exif)).setTitle("编辑EXIF");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar_update_exif)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        // The caller must put the picture under the "data" key; without it the screen has nothing
        // to edit, so the next check throws.
        picture = getIntent().getParcelableExtra("data");

        if (picture == null) {
            throw new NullPointerException();
        }
        // Glide loads the file asynchronously and shows the default image until the picture
        // arrives.
        Glide.with(this).load(new File(picture.getPath())).placeholder(R.mipmap.ic_default).into((ImageView) findViewCached(ViewIds.img_update_exif));

        final TextView ed_update_exif_time = (TextView) findViewCached(ViewIds.ed_update_exif_time);
        ed_update_exif_time.setText(picture == null ? null : picture.getDate());

        final EditText ed_update_exif_make = (EditText) findViewCached(ViewIds.ed_update_exif_make);
        ed_update_exif_make.setText(picture == null ? null : picture.getMake());

        final EditText ed_update_exif_model = (EditText) findViewCached(ViewIds.ed_update_exif_model);
        ed_update_exif_model.setText(picture == null ? null : picture.getModel());

        // Runs after picture is assigned because initMap places the marker from the picture's
        // coordinates.
        initMap();

        //显示横幅广告
        final FrameLayout banner_ad_update_exif = (FrameLayout) findViewCached(ViewIds.banner_ad_update_exif);
        showBannerAd(banner_ad_update_exif);
    }

    /**
     * Maps each view id to the view found for it; the map is created on the first lookup.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * A cache miss calls findViewById and stores the result. A stored null reads back as a miss,
     * so a failed lookup is repeated on the next call.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Removes every map marker and blanks both coordinate fields, so a later saveInfo writes empty
     * longitude and latitude into the picture. The view argument is unused.
     */
    public final void deleteAddress(View v) {
        if (map != null) {
            map.clear();
        }
        TextView ed_update_exif_longitude = (TextView) findViewCached(ViewIds.ed_update_exif_longitude);
        ed_update_exif_longitude.setText("");

        TextView ed_update_exif_latitude = (TextView) findViewCached(ViewIds.ed_update_exif_latitude);
        ed_update_exif_latitude.setText("");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map lookup runs after super.onCreate so the layout is already in place. MapView
        // needs this and the other lifecycle calls below forwarded so it can create, pause,
        // resume, save and release its map.
        super.onCreate(savedInstanceState);
        ((MapView) findViewCached(ViewIds.map_exif)).onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MapView) findViewCached(ViewIds.map_exif)).onDestroy();  //销毁地图
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Closes the loading dialog opened by searchAddress on every outcome, before the result
        // code is checked.
        dismissLoadingDialog();
        String msg;
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used: showLocation moves the marker there and fills the
                // coordinate fields.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint firstData = address.getLatLonPoint();
                showLocation(new LatLng(firstData.getLatitude(), firstData.getLongitude()));
                // A null message means success, so no toast is shown.
                msg = null;
            } else {
                msg = "未找到地址！";
            }
        } else {
            msg = "搜索失败！";
        }
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        showLocation(latLng);
    }

    /**
     * Required by the drag listener interface; positions during the drag are not tracked.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Only the end of a drag updates the fields. The marker already sits at its new position,
        // so showLocation is not needed.
        if ((marker == null ? null : marker.getPosition()) != null) {
            final TextView ed_update_exif_longitude = (TextView) findViewCached(ViewIds.ed_update_exif_longitude);
            ed_update_exif_longitude.setText(String.valueOf(marker.getPosition().longitude));
            final TextView ed_update_exif_latitude = (TextView) findViewCached(ViewIds.ed_update_exif_latitude);
            ed_update_exif_latitude.setText(String.valueOf(marker.getPosition().latitude));
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MapView) findViewCached(ViewIds.map_exif)).onPause();
    }

    /**
     * This class makes no reverse geocode requests, so this callback stays empty.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MapView) findViewCached(ViewIds.map_exif)).onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        ((MapView) findViewCached(ViewIds.map_exif)).onSaveInstanceState(outState);
    }

    /**
     * Every position placement goes through here. It clears old markers so only one remains,
     * writes the coordinates as decimal text, adds a draggable marker whose drag end reaches
     * onMarkerDragEnd, and centers the camera. A null position changes nothing.
     */
    private void showLocation(LatLng latLng) {
        if (latLng != null) {
            if (map != null) {
                map.clear();
            }
            TextView ed_update_exif_longitude = (TextView) findViewCached(ViewIds.ed_update_exif_longitude);
            ed_update_exif_longitude.setText(String.valueOf(
                    latLng.longitude));
            TextView ed_update_exif_latitude = (TextView) findViewCached(ViewIds.ed_update_exif_latitude);
            ed_update_exif_latitude.setText(String.valueOf(
                    latLng.latitude));
            if (map != null) {
                map.addMarker(new MarkerOptions().position(latLng).draggable(true));
            }
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            // The factory call sets only the position, so a zoom of 17 is written directly on the
            // update's delegate before the camera moves.
            cameraUpdate.getCameraUpdateFactoryDelegate().zoom = 17f;
            if (map != null) {
                map.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Resets the marker to the picture's stored coordinates and drops any position chosen on the
     * map. If either coordinate string is empty, the position is cleared instead. LatLng takes
     * latitude first, so latitude "31.2" and longitude "121.5" put the marker at 31.2, 121.5.
     */
    public final void refreshAddress(View v) {
        if (!TextUtils.isEmpty(picture == null ? null : picture.getLongitude()) && !TextUtils.isEmpty(picture == null ? null : picture.getLatitude())) {
            showLocation(new LatLng(
                    Double.parseDouble(picture == null ? null : picture.getLatitude()),
                    Double.parseDouble(picture == null ? null : picture.getLongitude())
            ));
            return;
        }
        deleteAddress(v);
    }

    /**
     * Copies all five form fields into picture before handing it to MediaStoreHelper, so the
     * object holds the edited values even when the save fails.
     */
    public final void saveInfo(View v) {
        if (picture != null) {
            TextView ed_update_exif_time = (TextView) findViewCached(ViewIds.ed_update_exif_time);
            picture.setDate(ed_update_exif_time.getText().toString());
        }
        if (picture != null) {
            EditText ed_update_exif_make = (EditText) findViewCached(ViewIds.ed_update_exif_make);
            picture.setMake(ed_update_exif_make.getText().toString());
        }
        if (picture != null) {
            EditText ed_update_exif_model = (EditText) findViewCached(ViewIds.ed_update_exif_model);
            picture.setModel(ed_update_exif_model.getText().toString());
        }
        if (picture != null) {
            TextView ed_update_exif_longitude = (TextView) findViewCached(ViewIds.ed_update_exif_longitude);
            picture.setLongitude(ed_update_exif_longitude.getText().toString());
        }
        if (picture != null) {
            TextView ed_update_exif_latitude = (TextView) findViewCached(ViewIds.ed_update_exif_latitude);
            picture.setLatitude(ed_update_exif_latitude.getText().toString());
        }
        // As the switch below reads the result: 0 means the image was not found, 1 means it cannot
        // take EXIF changes, and any other value is reported as success.
        final int saveResult = MediaStoreHelper.savePictureExif(UpdateExifActivity.this, picture);
        String msg = null;
        switch (saveResult) {
            case 0:
                msg = "未找到图片！";
                break;
            case 1:
                msg = "保存失败，该图片不支持修改Exif！";
                break;
            default:
                msg = "保存成功！";
                break;
        }

        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.addAction("确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // After result 1 the screen stays open. Only result 2 returns the edited picture
                // to the caller and broadcasts the album list; any other value just closes the
                // screen.
                if (saveResult == 1) {
                    return;
                }
                if (saveResult == 2) {
                    setResult(RESULT_OK, new Intent().putExtra("data", UpdateExifActivity.this.picture));
                    sendBroadcast(new Intent("update_picture").putExtra("data", MediaStoreHelper.getAlbums()));
                }
                finish();
            }
        });
        // Without cancel, the dialog can only be left through the button, so its result handling
        // always runs.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Asks for an address and starts an asynchronous geocode; the answer arrives in
     * onGeocodeSearched, which also closes the loading dialog.
     */
    public final void searchAddress(View v) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("搜索地址");
        builder.setPlaceholder("在此输入地址");
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("取消", DismissListener.INSTANCE);
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                final String addressName = builder.getEditText().getText().toString();
                // Empty input only shows a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(addressName)) {
                    Toast.makeText(UpdateExifActivity.this, "请输入地址", Toast.LENGTH_SHORT).show();
                } else {
                    final GeocodeQuery query = new GeocodeQuery(addressName, "");
                    if (geocodeSearch != null) {
                        geocodeSearch.getFromLocationNameAsyn(query);// 异步根据地址名称查询经纬度
                    }
                    dialog.dismiss();
                    // The loading dialog opens after the request is sent and stays until
                    // onGeocodeSearched closes it.
                    showLoadingDialog("正在搜索……" + addressName);
                }
            }
        });
        builder.create().show();
    }

    public final void selectTime(View v) {
        final Calendar calendar = Calendar.getInstance();  //获取默认时间
        if (timePicker == null) {
            timePicker = new DateTimePicker(this, 3);
            if (timePicker != null) {
                timePicker.setDateRangeStart(1900, 1, 1);
            }
            if (timePicker != null) {
                // Calendar months are zero-based while the picker expects 1 to 12, hence the +1:
                // May gives 4 + 1 = 5. The range ends at the date of the first call.
                timePicker.setDateRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
            // The initial selection is the picture's date when it parses, otherwise the current
            // time.
            if (!TextUtils.isEmpty(picture == null ? null : picture.getDate())) {
                final long time = parseDateMillis();
                if (time != 0) {
                    calendar.setTimeInMillis(time);
                }
            }
            if (timePicker != null) {
                timePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)
                );
            }
            if (timePicker != null) {
                timePicker.setTextColor(Color.BLACK);
            }
            if (timePicker != null) {
                timePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day,
                                  String hour, String minute) {
                        final TextView ed_update_exif_time = (TextView) findViewCached(ViewIds.ed_update_exif_time);
                        // Seconds are fixed at 00 and the parts are joined into the dash-and-colon
                        // form that parseDateMillis tries first; e.g. "2021", "07", "15", "09",
                        // "30" give "2021-07-15 09:30:00".
                        ed_update_exif_time.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                    }
                });
            }
        }
        final DateTimePicker pickerDialog = timePicker;
        if (pickerDialog == null) {
            throw new NullPointerException();
        }
        // A second tap while the picker is already open is ignored.
        if (pickerDialog.isShowing()) {
            return;
        }
        if (timePicker != null) {
            timePicker.show();
        }
    }

}
