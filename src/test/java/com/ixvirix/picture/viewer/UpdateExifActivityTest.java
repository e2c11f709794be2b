/*
 * Robolectric tests for the EXIF editing screen: one opens it from the picture screen, edits time,
 * maker and location, saves, and checks both the file's EXIF tags and what the picture screen then
 * lists. Another drives the address search through its loading dialog and the delete and restore
 * location buttons, and the last checks where the date picker starts. Map taps and drags are
 * simulated by calling the activity's callbacks directly.
 */
package com.ixvirix.picture.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixvirix.picture.viewer.activity.PictureActivity;
import com.ixvirix.picture.viewer.activity.UpdateExifActivity;
import com.ixvirix.picture.viewer.entity.Picture;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing EXIF, and the loading dialog during the address search. */
@RunWith(RobolectricTestRunner.class)
public class UpdateExifActivityTest {
    /**
     * The JPEG made in setUp, which open builds its Picture from and whose EXIF the first test
     * reads back after saving.
     */
    private File file;

    /**
     * Runs before each test, so each one starts from a picture dated 2020:05:01 10:20:30, Canon
     * EOS, at 39.9087, 116.3975, the values the first test expects in the fields.
     */
    @Before
    public void setUp() throws IOException {
        file = Device.jpeg("gps.jpg", "2020:05:01 10:20:30", "Canon", "EOS", new double[]{39.9087, 116.3975});
        Device.withPictures();
        Device.grantAll();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts the edit screen with a Picture for the test file; the date is the caller's, while the
     * coordinates are fixed at 39.9087, 116.3975, which the restore-location step expects back.
     */
    private UpdateExifActivity open(String date) {
        Picture picture = new Picture(file.getName(), file.getPath());
        picture.setDate(date);
        picture.setLatitude("39.9087");
        picture.setLongitude("116.3975");
        return Device.launch(UpdateExifActivity.class,
                new Intent(Device.app(), UpdateExifActivity.class).putExtra("data", picture));
    }

    @Test
    public void editsAndSavesTheExifThatThePictureScreenThenShows() throws IOException {
        PictureActivity pictureActivity = Device.launch(PictureActivity.class, new Intent(Device.app(), PictureActivity.class)
                .putExtra("data", new Picture(file.getName(), file.getPath())));
        pictureActivity.findViewById(R.id.updateExif).performClick();
        // The button starts the edit screen through the application, so the test waits for the
        // intent, keeps it to return the result later, then launches that activity.
        Device.await(() -> shadowOf(Device.app()).peekNextStartedActivity() != null);
        Intent started = shadowOf(Device.app()).peekNextStartedActivity();
        UpdateExifActivity activity = (UpdateExifActivity) Device.launchNext();
        assertEquals("2020:05:01 10:20:30", text(activity, ViewIds.ed_update_exif_time));
        assertEquals("Canon", text(activity, ViewIds.ed_update_exif_make));
        assertEquals("EOS", text(activity, ViewIds.ed_update_exif_model));
        assertEquals(39.9087, Double.parseDouble(text(activity, ViewIds.ed_update_exif_latitude)), 1e-4);

        // Clicking the time text opens the picker at the file date; confirming gives 2020, 05, 01,
        // 10, 20, so the field shows 2020-05-01 10:20:00, as the picker has no seconds.
        Device.click(activity.getWindow().getDecorView(), "2020:05:01 10:20:30");
        Device.click(Device.dialog(), "确定");
        assertEquals("2020-05-01 10:20:00", text(activity, ViewIds.ed_update_exif_time));
        ((EditText) activity.findViewById(ViewIds.ed_update_exif_make)).setText("Sony");
        // The drag to 31.25, 121.5 comes after the tap, so its coordinates are the ones saved.
        activity.onMapClick(new LatLng(30.5, 114.3));
        assertEquals("30.5", text(activity, ViewIds.ed_update_exif_latitude));
        activity.onMarkerDragEnd(((MapView) activity.findViewById(ViewIds.map_exif)).getMap()
                .addMarker(new MarkerOptions().position(new LatLng(31.25, 121.5))));
        assertEquals("121.5", text(activity, ViewIds.ed_update_exif_longitude));

        Device.click(activity.getWindow().getDecorView(), "保存");
        assertTrue(Device.texts(Device.dialog()).contains("保存成功！"));
        Device.click(Device.dialog(), "确认");
        assertTrue(activity.isFinishing());
        // Both date tags get the picked time with colons, 2020:05:01 10:20:00, and the latitude is
        // the dragged 31.25.
        ExifInterface exif = new ExifInterface(file.getPath());
        assertEquals("2020:05:01 10:20:00", exif.getAttribute(ExifInterface.TAG_DATETIME));
        assertEquals("2020:05:01 10:20:00", exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals("Sony", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(31.25, exif.getLatLong()[0], 1e-4);

        // Robolectric does not pass results back by itself, so the edit screen's result is handed
        // to the picture screen against the intent it started.
        shadowOf(pictureActivity).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertTrue(PictureActivityTest.info(pictureActivity).containsAll(List.of("厂商：Sony", "时间：2020:05:01 10:20:00")));
    }

    @Test
    public void addressSearchShowsLoadingThenMovesTheLocation() {
        UpdateExifActivity activity = open("");
        Device.click(activity.getWindow().getDecorView(), "搜索地址");
        Dialog search = ShadowDialog.getLatestDialog();
        // Confirming with the address still empty shows the 请输入地址 toast.
        Device.click(search.getWindow().getDecorView(), "确定");
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());

        ((EditText) Device.find(search.getWindow().getDecorView(), "")).setText("西湖");
        Device.click(search.getWindow().getDecorView(), "确定");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof QMUITipDialog);
        assertTrue(Device.texts(loading.getWindow().getDecorView()).contains("正在搜索……西湖"));
        // The search answers from a background thread through the main looper, so the test waits
        // for the loading dialog to close before reading the latitude.
        assertTrue(Device.await(() -> !loading.isShowing()));
        assertEquals("30.242866", text(activity, ViewIds.ed_update_exif_latitude));

        // Restoring brings back the coordinates the screen opened with, 39.9087 from open, not the
        // searched ones.
        Device.click(activity.getWindow().getDecorView(), "删除位置");
        assertEquals("", text(activity, ViewIds.ed_update_exif_latitude));
        Device.click(activity.getWindow().getDecorView(), "恢复位置");
        assertEquals("39.9087", text(activity, ViewIds.ed_update_exif_latitude));
    }

    /**
     * Reads the year the DatePicker starts at, then dismisses the dialog so the next call's latest
     * dialog is its own.
     */
    private static int pickerYear(UpdateExifActivity activity) {
        activity.selectTime(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int year = ((DatePicker) Device.find(dialog.getWindow().getDecorView(), v -> v instanceof DatePicker)).getYear();
        dialog.dismiss();
        return year;
    }

    @Test
    public void thePickerStartsAtThePictureDateInEitherFormatElseToday() {
        // The year comes from the Picture's date in either format, not from the file's 2020; text
        // that is not a date starts at the current year.
        assertEquals(2018, pickerYear(open("2018-03-04 05:06:07")));
        assertEquals(2017, pickerYear(open("2017:03:04 05:06:07")));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), pickerYear(open("not a date")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
