/*
 * Robolectric tests for the secondary screens. Each test launches one activity and checks what it
 * shows and where its buttons lead. The works list reads rows saved with LitePal and acts on them
 * through a dialog. The feedback and about screens are checked for their text and for finishing.
 * The policy screen is run once per type value, with its WebView callback invoked by hand, and the
 * album screen is fed a Parcelable album, a deletion broadcast and a missing extra.
 */
package com.ixvirix.picture.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvirix.picture.viewer.activity.AboutUsActivity;
import com.ixvirix.picture.viewer.activity.AlbumActivity;
import com.ixvirix.picture.viewer.activity.FeedbackActivity;
import com.ixvirix.picture.viewer.activity.MyProductActivity;
import com.ixvirix.picture.viewer.activity.PictureActivity;
import com.ixvirix.picture.viewer.activity.PrivacyActivity;
import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.MyProduct;
import com.ixvirix.picture.viewer.entity.Picture;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My works, feedback, about us, the policy pages and one album. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void myWorksAreListedSharedAndDeleted() throws IOException {
        // Two files are written and recorded as works. The size labels are stored as given, not
        // computed from the files.
        File first = Device.jpeg("w1.png", null, null, null, null);
        File second = Device.jpeg("w2.png", null, null, null, null);
        new MyProduct("w1.png", first.getPath(), "1.0 KB").save();
        new MyProduct("w2.png", second.getPath(), "2.0 KB").save();
        MyProductActivity activity = Device.launch(MyProductActivity.class, new Intent());
        RecyclerView list = Device.laidOut(activity.findViewById(ViewIds.recycler_my_product));
        // Order is not checked here. The deletion below confirms that row 1 is w2.png.
        assertTrue(Device.texts(list).containsAll(List.of("w1.png", "1.0 KB", "w2.png", "2.0 KB")));

        // A row click opens an action dialog, and choosing share starts a system chooser.
        list.getChildAt(0).performClick();
        Device.click(Device.dialog(), "分享");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(Device.app()).getNextStartedActivity().getAction());

        // Deleting the second row removes it from the adapter, from LitePal and from disk, leaving
        // only w1.png.
        list.getChildAt(1).performClick();
        Device.click(Device.dialog(), "删除");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, LitePal.findAll(MyProduct.class).size());
        assertEquals("w1.png", LitePal.findAll(MyProduct.class).get(0).getFileName());
        assertFalse(second.exists());
    }

    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity activity = Device.launch(FeedbackActivity.class, new Intent());
        assertTrue(Device.texts(activity.findViewById(ViewIds.topBar)).contains("问题反馈"));
        // Submitting shows the thank-you toast and finishes the screen, with no text entered.
        activity.findViewById(ViewIds.btnCommit).performClick();
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutUsShowsTheVersionAndGoesBack() {
        AboutUsActivity activity = Device.launch(AboutUsActivity.class, new Intent());
        List<String> texts = Device.texts(activity.getWindow().getDecorView());
        // The about screen shows its title and the version label V1.3.
        assertTrue(texts.containsAll(List.of("关于我们", "V1.3")));
        backButton(activity.findViewById(ViewIds.topBar)).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The top bar's back button: its first image button. */
    private static View backButton(View topBar) {
        // Expects the top bar's first child to be a ViewGroup holding the bar's buttons, and
        // returns the first match in child order. Another layout fails with a ClassCastException;
        // a bar without an ImageButton fails with the AssertionError below.
        ViewGroup bar = (ViewGroup) ((ViewGroup) topBar).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no back button");
    }

    @Test
    public void thePolicyPagesLoadTheirAssetAndGetTheCompanyAndAppName() throws IOException {
        // Each entry pairs the title expected for a type value with the asset that type loads.
        // Types 0, 1 and 2 give the privacy policy, the user agreement and the purchase notes.
        String[][] pages = {{"隐私政策", "privacy_policy.html"}, {"用户协议", "user_agreement.html"}, {"购买须知", "vip.html"}};
        for (int type = 0; type < pages.length; type++) {
            PrivacyActivity activity = Device.launch(PrivacyActivity.class,
                    new Intent().putExtra("type", type));
            assertTrue(Device.texts(activity.findViewById(R.id.topbar)).contains(pages[type][0]));
            WebView web = activity.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[type][1], shadowOf(web).getLastLoadedUrl());
            // The shadow WebView records the URL without rendering the page, so the page-finished
            // callback is called by hand with that same URL.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            // When the page finishes, the screen calls the page's textModify script with the app
            // name.
            assertEquals("textModify('图片查看器')", shadowOf(web).getLastEvaluatedJavascript());
            // Each asset must define both functions that the screen's scripts can call, although
            // only textModify is seen being evaluated here.
            try (InputStream page = Device.app().getAssets().open(pages[type][1])) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains("function setCompany(name)") && html.contains("function textModify(appName)"));
            }
        }
    }

    @Test
    public void anAlbumShowsItsPicturesOpensOneAndFollowsDeletions() {
        Picture a = new Picture("a.jpg", "/a.jpg");
        Album album = new Album("Camera", new ArrayList<>(List.of(a, new Picture("b.jpg", "/b.jpg"))));
        AlbumActivity activity = Device.launch(AlbumActivity.class, new Intent().putExtra("data", album));
        assertTrue(Device.texts(activity.findViewById(ViewIds.topBar)).contains("Camera"));
        RecyclerView grid = Device.laidOut(activity.findViewById(ViewIds.recycler_album));
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
        // PictureActivity receives the tapped picture under data and its album under data1.
        assertEquals("a.jpg", ((Picture) open.getParcelableExtra("data")).getName());
        assertEquals("Camera", ((Album) open.getParcelableExtra("data1")).getName());

        // An album_delete_picture broadcast carrying an empty Camera album leaves nothing to show,
        // so the empty label appears.
        activity.sendBroadcast(new Intent("album_delete_picture").putExtra("data", new Album("Camera", new ArrayList<>())));
        // The condition never holds, so the result is ignored. Only the call's side effects matter
        // before the visibility check.
        Device.await(() -> false);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.tv_empty).getVisibility());

        // Without a data extra the screen shows its error dialog, and confirming the dialog
        // finishes the screen.
        AlbumActivity broken = Device.launch(AlbumActivity.class, new Intent());
        assertTrue(Device.texts(Device.dialog()).contains("相簿出错了！"));
        Device.click(Device.dialog(), "确认");
        assertTrue(broken.isFinishing());
    }
}
