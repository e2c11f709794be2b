package com.ixvirix.picture.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.ixvirix.picture.viewer.util.HttpInitializer;
import com.ixvirix.picture.viewer.util.MediaStoreHelper;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The device the app runs on in the tests and the start: storage, media store, config server. */
public final class Device {
    public static HttpServer server;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the app's base URL setting to the server and lets the app read it. */
    private static void pointAppAtServer() {
        System.setProperty("picture.viewer.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
        HttpInitializer.initHttp(app());
    }

    /** Starts the config-server replacement and points the app's base URL setting at it. */
    public static void startConfigServer() throws IOException {
        server = ConfigServer.start(0);
        pointAppAtServer();
    }

    /** A config server that answers every request with the status and body; counts the requests. */
    public static AtomicInteger serve(int status, String body) throws IOException {
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        pointAppAtServer();
        return requests;
    }

    public static File picturesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /** Writes a JPEG into the external Pictures folder with the given EXIF (null: none). */
    public static File jpeg(String name, String date, String make, String model, double[] latLong) throws IOException {
        File file = new File(picturesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, date);
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, date);
        exif.setAttribute(ExifInterface.TAG_MAKE, make);
        exif.setAttribute(ExifInterface.TAG_MODEL, model);
        if (latLong != null) {
            exif.setLatLong(latLong[0], latLong[1]);
        }
        exif.saveAttributes();
        return file;
    }

    /** Clicks the view that shows the text, in the latest dialog or else in the activity. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view of the tree that the test accepts. */
    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a list out tall enough for all its rows, so that each row is a child to click. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Copies pictures to the external Pictures folder and registers the media store over it. */
    public static void withPictures(File... files) throws IOException {
        for (File file : files) {
            Files.copy(file.toPath(), new File(picturesDir(), file.getName()).toPath());
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Loads the albums as MainActivity does and waits for them. */
    public static void loadAlbums() {
        AtomicInteger loaded = new AtomicInteger();
        MediaStoreHelper.loadAlbums(app(), albums -> loaded.incrementAndGet());
        await(() -> loaded.get() > 0);
    }

    public static void grantAll() {
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /** Runs the main looper, letting worker threads finish, until the condition holds (3 s at most). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Starts the activity that the app asked for last, as the system would. */
    public static Activity launchNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts shown in a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof QMUIQQFaceView && ((QMUIQQFaceView) view).getText() != null) {
            texts.add(((QMUIQQFaceView) view).getText().toString());
        } else if (view instanceof QMUITabSegment) {
            for (int i = 0; i < ((QMUITabSegment) view).getTabCount(); i++) {
                texts.add(((QMUITabSegment) view).getTab(i).getText().toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
