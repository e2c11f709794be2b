/*
 * Runs the app's cold start inside Robolectric and records each screen it reaches. start copies
 * the given pictures into storage, starts the config server and grants permissions. It then
 * launches StartActivity, accepts the privacy dialog and starts each activity the app asks for in
 * turn until MainActivity appears. show prints the texts of a screen and writes a PNG of it, and
 * the screens counter numbers the images in the order they are shown.
 */
package com.ixvirix.picture.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixvirix.picture.viewer.activity.MainActivity;
import com.ixvirix.picture.viewer.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start in its host, Robolectric, as a launcher would start it:
 * mvn test -Dtest=AppStart [-Dpictures=FOLDER]. The pictures of FOLDER go to the device's external
 * Pictures folder; the config-server replacement runs on 127.0.0.1. Each screen reached is printed
 * with its texts and saved as target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int screens;

    private void show(String name, View root) throws IOException {
        System.out.println("== " + name + ": " + Device.texts(root));
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // still gets a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The names come out as, for example, 01-StartActivity.png and then 02-PrivacyDialog.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++screens, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void show(Activity activity) throws IOException {
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    @Test
    public void start() throws IOException {
        List<File> pictures = new ArrayList<>();
        // Without a pictures property the folder "none" is listed, and a folder that does not
        // exist lists as null, which the loop below treats as no pictures.
        File[] given = new File(System.getProperty("pictures", "none")).listFiles();
        for (File file : given == null ? new File[0] : given) {
            if (file.isFile()) {
                pictures.add(file);
            }
        }
        Device.withPictures(pictures.toArray(new File[0]));
        Device.startConfigServer();
        Device.grantAll();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Device.launch(StartActivity.class, launcher);
        show(start);
        Dialog consent = ShadowDialog.getLatestDialog();
        show("PrivacyDialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.positive).performClick();

        Activity screen = Device.launchNext();
        show(screen);
        // Each pass waits up to 3 s for the next activity request. A null from launchNext means
        // the app stopped starting screens before it reached MainActivity.
        while (!(screen instanceof MainActivity)) {
            Device.await(() -> shadowOf(Device.app()).peekNextStartedActivity() != null);
            screen = Device.launchNext();
            if (screen == null) {
                throw new IllegalStateException("the start stopped before MainActivity");
            }
            show(screen);
        }
        Activity main = screen;
        // Waits until the home list is laid out with at least one child for each copied picture.
        Device.await(() -> main.findViewById(ViewIds.recycler_home) != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(ViewIds.recycler_home)).getChildCount() >= pictures.size()
                && main.findViewById(ViewIds.recycler_home).getWidth() > 0);
        // This condition never holds, so the call runs the looper and lets the worker threads go
        // on for the full 3 s before the final capture.
        Device.await(() -> false);
        show(main);
        Device.server.stop(0);
    }
}
