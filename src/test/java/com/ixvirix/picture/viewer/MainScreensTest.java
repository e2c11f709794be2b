/*
 * Robolectric tests for the main screen. Most tests write JPEGs through the Device helpers, launch
 * MainActivity, and wait for its grid or its empty label to settle before acting. The tests drive
 * the tab segment and pager, click grid cells and the mine rows to check which activity starts
 * next, and send the add and update broadcasts. One test pushes an edited image through the picker
 * listener and the editor's result into the saved works. The last test drives HomeFragment
 * directly inside a bare FragmentActivity.
 */
package com.ixvirix.picture.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvirix.picture.viewer.activity.AboutUsActivity;
import com.ixvirix.picture.viewer.activity.FeedbackActivity;
import com.ixvirix.picture.viewer.activity.MainActivity;
import com.ixvirix.picture.viewer.activity.MyProductActivity;
import com.ixvirix.picture.viewer.activity.PictureActivity;
import com.ixvirix.picture.viewer.activity.PrivacyActivity;
import com.ixvirix.picture.viewer.ad.AppConfig;
import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.MyProduct;
import com.ixvirix.picture.viewer.entity.Picture;
import com.ixvirix.picture.viewer.fragment.HomeFragment;
import com.ixvirix.picture.viewer.util.FileDeleteHelper;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tabs, all pictures, editing an image, the mine menu and the banner. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Writes the given number of JPEGs, named p0.jpg, p1.jpg and so on, then launches MainActivity
     * and waits until the screen reflects them. With pictures = 2 the wait ends once the grid's
     * adapter reports 2 items. With 0 the grid may have no adapter at all, so a visible empty
     * label ends the wait instead.
     */
    private static MainActivity main(int pictures) throws IOException {
        for (int i = 0; i < pictures; i++) {
            Device.jpeg("p" + i + ".jpg", "2020:05:01 10:20:30", "Canon", "EOS", null);
        }
        Device.withPictures();
        Device.grantAll();
        MainActivity main = Device.launch(MainActivity.class, new Intent());
        // && binds tighter than ||, so the condition reads (adapter set and count matches) or (no
        // pictures and empty label shown). The null check comes first in its clause, so
        // getItemCount is not called on a missing adapter.
        Device.await(() -> grid(main).getAdapter() != null && grid(main).getAdapter().getItemCount() == pictures
                || pictures == 0 && main.findViewById(ViewIds.tv_empty).getVisibility() == View.VISIBLE);
        return main;
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(ViewIds.recycler_home);
    }

    /**
     * Takes the started intent off the shadow application's record, so a later call does not see
     * the same start again.
     */
    private static String nextStartedClass() {
        return shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTabsSwitchThePagesAndTheBannerStaysHiddenWithoutAds() throws IOException {
        // adClosed is a static field, so it is set explicitly before launch rather than left at
        // whatever value it already holds.
        AppConfig.adClosed = false;
        MainActivity main = main(0);
        QMUITabSegment tabs = main.findViewById(ViewIds.qts_main_tabSegment);
        // The three tab titles, in order: all pictures, image editing and mine.
        assertEquals(List.of("所有照片", "图片编辑", "我的"), Device.texts(tabs));
        QMUIViewPager pager = main.findViewById(ViewIds.pager);
        // Tab 2 is selected before tab 1, so each selection is a real change of page.
        tabs.selectTab(2);
        assertTrue(Device.await(() -> pager.getCurrentItem() == 2));
        tabs.selectTab(1);
        assertTrue(Device.await(() -> pager.getCurrentItem() == 1));
        // With ads not closed the banner container still stays gone, and with no pictures the
        // empty label is shown.
        assertEquals(View.GONE, main.findViewById(ViewIds.ll_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.tv_empty).getVisibility());
    }

    @Test
    public void theGridShowsEveryPictureOpensOneAndFollowsTheBroadcasts() throws IOException {
        MainActivity main = main(2);
        // The grid lays out three cells per row.
        assertEquals(3, ((GridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        grid(main).getChildAt(0).performClick();
        Intent open = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
        // Only the prefix is checked, because this test does not fix the grid order of p0.jpg and
        // p1.jpg.
        assertTrue(((Picture) open.getParcelableExtra("data")).getName().startsWith("p"));

        // A third picture is written and saved to the album. The grid grows only after the
        // add_picture broadcast: 2 + 1 gives the expected 3.
        File added = Device.jpeg("added.jpg", "2021:01:01 00:00:00", "Sony", "A7", null);
        FileDeleteHelper.saveToAlbum(main, added, added.getName());
        main.sendBroadcast(new Intent("add_picture"));
        assertTrue(Device.await(() -> grid(main).getAdapter().getItemCount() == 3));

        // update_picture carries a whole album list. Sending one album with one picture replaces
        // the grid's content, so the count drops from 3 to 1 instead of growing.
        ArrayList<Picture> one = new ArrayList<>(List.of(new Picture("added.jpg", added.getPath())));
        main.sendBroadcast(new Intent("update_picture").putExtra("data", new ArrayList<>(List.of(new Album("Pictures", one)))));
        assertTrue(Device.await(() -> grid(main).getAdapter().getItemCount() == 1));
    }

    @Test
    public void anEditedImageBecomesAWorkAndAPictureOfTheAlbum() throws IOException {
        // The single seeded picture, p0.jpg, is the one edited. After saving, the grid holds it
        // plus the edited copy, which gives the 2 checked at the end.
        MainActivity main = main(1);
        ((QMUITabSegment) main.findViewById(ViewIds.qts_main_tabSegment)).selectTab(1);
        main.findViewById(ViewIds.iv_edit).performClick();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", nextStartedClass());
        LocalMedia picked = new LocalMedia();
        picked.setPath(new File(Device.picturesDir(), "p0.jpg").getPath());
        // The picker's result listener is a static field. Calling it directly delivers the choice
        // of p0.jpg without any UI, and MainActivity reacts by starting the image editor.
        PictureSelectionConfig.listener.onResult(List.of(picked));

        Intent edit = shadowOf(Device.app()).getNextStartedActivity();
        // The editor is built from the exact intent MainActivity started. Its result intent is
        // then returned to MainActivity as an OK result, which triggers the save.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(Device.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one work row is stored. Its path lies under the app's save directory, and the
        // file exists there.
        List<MyProduct> works = LitePal.findAll(MyProduct.class);
        assertEquals(1, works.size());
        assertTrue(works.get(0).getImgPath().startsWith(App.getContext().getSaveDir()));
        assertTrue(new File(works.get(0).getImgPath()).isFile());
        assertTrue(Device.await(() -> grid(main).getAdapter().getItemCount() == 2));
    }

    @Test
    public void theMineRowsOpenTheirScreens() throws IOException {
        MainActivity main = main(0);
        ((QMUITabSegment) main.findViewById(ViewIds.qts_main_tabSegment)).selectTab(2);
        // The mine list is laid out so its rows exist as child views that can be clicked.
        RecyclerView rows = Device.laidOut(main.findViewById(ViewIds.recycler_mine));
        // Rows in order: my works, feedback, about us, and two policy rows that both open
        // PrivacyActivity.
        String[] screens = {MyProductActivity.class.getName(), FeedbackActivity.class.getName(),
                AboutUsActivity.class.getName(), PrivacyActivity.class.getName(), PrivacyActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            rows.getChildAt(i).performClick();
            Intent intent = shadowOf(Device.app()).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
            // The two policy rows differ only in the type extra. i - 3 gives 0 for row 3 and 1 for
            // row 4, which PrivacyActivity maps to the privacy policy and the user agreement.
            if (i >= 3) {
                assertEquals(i - 3, intent.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void theHomePageBuildsItsGridWhetherTheAlbumsComeBeforeOrAfterItsViewAndEmptiesIt() {
        ArrayList<Album> albums = new ArrayList<>(List.of(new Album("Pictures",
                new ArrayList<>(List.of(new Picture("a.jpg", "/a.jpg"), new Picture("b.jpg", "/b.jpg"))))));
        // Both orders are tried: albums handed to the fragment before it has a view, and after.
        for (boolean albumsFirst : new boolean[]{true, false}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HomeFragment home = new HomeFragment();
            if (albumsFirst) {
                // At this point the fragment has no view, so it has to keep the albums and build
                // the grid once its view exists.
                home.onAlbumsReady(albums);
            }
            // commitNow attaches the fragment synchronously, so getView can be used right after.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            if (!albumsFirst) {
                home.onAlbumsReady(albums);
            }
            RecyclerView grid = home.getView().findViewById(ViewIds.recycler_home);
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(2, Device.laidOut(grid).getChildCount());
            // An empty album list clears the grid. This check counts laid-out children, not the
            // adapter's item count.
            home.updateAlbums(new ArrayList<>());
            assertEquals(0, grid.getChildCount());
        }
    }
}
