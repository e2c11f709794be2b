/*
 * Robolectric tests for PictureActivity. setUp writes two JPEGs, one with GPS coordinates and one
 * without, then registers them with the picture store, grants permissions and loads the albums, so
 * both files exist before the albums are read. Each test opens the screen on one file and checks
 * its info rows, dialogs and toasts, the file's EXIF, the media store, and the broadcasts the app
 * sent. The helpers open a screen, flatten its info rows, confirm a dialog and look up a sent
 * broadcast.
 */
package com.ixvirix.picture.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvirix.picture.viewer.activity.PictureActivity;
import com.ixvirix.picture.viewer.adapter.PictureInfoAdapter;
import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A picture's screen, its EXIF and location deletion, its deletion. */
@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {
    /**
     * Both files are written fresh in setUp. gps carries coordinates and plain has none; plain is
     * the picture left in the album after gps is deleted.
     */
    private File gps;
    private File plain;

    @Before
    public void setUp() throws IOException {
        gps = Device.jpeg("gps.jpg", "2020:05:01 10:20:30", "Canon", "EOS", new double[]{39.9087, 116.3975});
        plain = Device.jpeg("plain.jpg", "2019:01:02 03:04:05", "Nikon", "D750", null);
        Device.withPictures();
        Device.grantAll();
        Device.loadAlbums();
    }

    private PictureActivity open(File file) {
        return Device.launch(PictureActivity.class, new Intent(Device.app(), PictureActivity.class)
                .putExtra("data", new Picture(file.getName(), file.getPath())));
    }

    /**
     * Joins each row's title and description, so a row reads like 名称：gps.jpg. A cleared value
     * leaves only the title, as in 时间：.
     */
    static List<String> info(PictureActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView recycler = activity.findViewById(ViewIds.recyclerPictureInfo);
        for (HashMap<String, String> row : ((PictureInfoAdapter) recycler.getAdapter()).getData()) {
            rows.add(row.get("title") + row.get("des"));
        }
        return rows;
    }

    /**
     * Clicks the button, waits until its dialog is showing, then presses the confirm button.
     */
    private static void confirm(PictureActivity activity, int button) {
        activity.findViewById(button).performClick();
        Device.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Device.click(Device.dialog(), "确认");
    }

    /**
     * Scans every broadcast recorded so far, not only the latest, so the order of the sends does
     * not matter.
     */
    private static boolean sent(String action) {
        for (Intent intent : shadowOf(Device.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheFileItsExifAndPlaceSharesAndTogglesTheInfo() {
        PictureActivity activity = open(gps);
        assertTrue(Device.texts(activity.findViewById(ViewIds.topBar)).contains("gps.jpg"));
        // The test waits for the place row. Its expected text is the place the app reports for the
        // coordinates written in setUp.
        assertTrue(Device.await(() -> info(activity).contains("位置：北京市北京市东城区")));
        // The size row expects the image to be 64×48.
        assertTrue(info(activity).containsAll(List.of("名称：gps.jpg", "时间：2020:05:01 10:20:30", "厂商：Canon",
                "型号：EOS", "尺寸：64×48")));

        // Sharing wraps an ACTION_SEND intent in a chooser.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        Intent chooser = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The info arrow toggles the panel between its short height and a taller one, so two
        // clicks restore the starting height.
        int shortHeight = activity.findViewById(ViewIds.llPictureInfo).getLayoutParams().height;
        activity.findViewById(ViewIds.infoArrow).performClick();
        assertTrue(activity.findViewById(ViewIds.llPictureInfo).getLayoutParams().height > shortHeight);
        activity.findViewById(ViewIds.infoArrow).performClick();
        assertEquals(shortHeight, activity.findViewById(ViewIds.llPictureInfo).getLayoutParams().height);
    }

    @Test
    public void deleteExifClearsDateMakeModelAndLocation() throws IOException {
        PictureActivity activity = open(gps);
        // After confirming, the date, maker, model and GPS tags are gone from the file itself. The
        // info rows then show those fields empty, and update_picture is broadcast.
        confirm(activity, R.id.deleteExif);
        ExifInterface exif = new ExifInterface(gps.getPath());
        assertNull(exif.getAttribute(ExifInterface.TAG_DATETIME));
        assertNull(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertNull(exif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
        assertNull(exif.getAttribute(ExifInterface.TAG_MAKE));
        assertNull(exif.getAttribute(ExifInterface.TAG_MODEL));
        assertNull(exif.getLatLong());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(info(activity).containsAll(List.of("时间：", "厂商：")));
        assertTrue(sent("update_picture"));
    }

    @Test
    public void deleteLocationClearsOnlyTheCoordinates() throws IOException {
        // Only the coordinates are removed; the maker tag survives.
        confirm(open(gps), R.id.deleteLocal);
        ExifInterface exif = new ExifInterface(gps.getPath());
        assertNull(exif.getLatLong());
        assertEquals("Canon", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletePictureRemovesFileRowAndCellThenCloses() {
        PictureActivity activity = open(gps);
        // Deleting removes the file and its media store row, broadcasts the album without the
        // picture, broadcasts update_picture, and closes the screen.
        confirm(activity, R.id.deletePicture);
        assertFalse(gps.exists());
        assertEquals(0, Device.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{gps.getPath()}, null).getCount());
        Album album = null;
        // The loop keeps the last album_delete_picture broadcast, whose album must hold only
        // plain.jpg.
        for (Intent intent : shadowOf(Device.app()).getBroadcastIntents()) {
            if ("album_delete_picture".equals(intent.getAction())) {
                album = intent.getParcelableExtra("data");
            }
        }
        assertEquals(1, album.getPictures().size());
        assertEquals(plain.getPath(), album.getPictures().get(0).getPath());
        assertTrue(sent("update_picture"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileOrRefusedPermissionStopsTheOperation() {
        PictureActivity activity = open(gps);
        // Removing EXIF needs the location permission. With it denied, the click gives a toast and
        // opens no dialog.
        shadowOf(Device.app()).denyPermissions("android.permission.ACCESS_FINE_LOCATION");
        activity.findViewById(R.id.deleteExif).performClick();
        assertEquals("未授予相应权限，功能无法使用！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Device.grantAll();
        // With permission restored but the file deleted, the file is found missing only after
        // confirming, and the not-found toast follows.
        assertTrue(gps.delete());
        confirm(activity, R.id.deleteExif);
        assertEquals("未找到图片！", ShadowToast.getTextOfLatestToast());

        // Opening a file that no longer exists shows the error dialog, and confirming it finishes
        // the screen.
        PictureActivity missing = open(gps);
        assertTrue(Device.texts(Device.dialog()).contains("图片出错了！"));
        Device.click(Device.dialog(), "确认");
        assertTrue(missing.isFinishing());
    }
}
