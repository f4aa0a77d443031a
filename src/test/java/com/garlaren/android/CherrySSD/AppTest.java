package com.garlaren.android.CherrySSD;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidhost.Device;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Starts the app as a user does, from SplashActivity, with the content stand-in serving app 61. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected final Device device = new Device();
    protected final Context app = RuntimeEnvironment.getApplication();

    /** Launches the app; online it downloads the content and shows the tab screen. */
    protected void launch() {
        device.start(SplashActivity.class);
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Serves the firm's content with one text of home.json replaced. */
    protected void serveHome(String text, String replacement) throws IOException {
        Path copy = folder.newFolder("content").toPath();
        try (Stream<Path> files = Files.walk(Paths.get("stubs/content"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(Paths.get("stubs/content").relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else if (file.endsWith("home.json")) {
                    Files.write(target, new String(Files.readAllBytes(file), "UTF-8").replace(text, replacement).getBytes("UTF-8"));
                } else {
                    Files.copy(file, target);
                }
            }
        }
        System.setProperty("content", copy.toString());
    }

    @After
    public void serveDefaultContent() {
        System.clearProperty("content");
    }

    protected void type(int id, String text) {
        ((EditText) device.screen().findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) device.screen().findViewById(id)).getText().toString();
    }

    /** The other app the app started last. */
    protected Intent started() {
        return device.lastOutside().intent;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static ShadowAlertDialog dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The activity the dialog in front was built on, whose window it joins. */
    protected static Context dialogOwner() {
        return ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext();
    }

    protected static boolean dialogShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }
}
