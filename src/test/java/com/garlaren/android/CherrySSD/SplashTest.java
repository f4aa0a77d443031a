/*
 * Checks what the splash screen does at start-up. Online, it requests four content types for id
 * 61, stores each reply unchanged in SOCIAL_DATA and some firm fields in HOME_DATA, then opens
 * MainActivity. With no network or an unreachable server, it toasts and then either opens the tab
 * screen from stored content or, with nothing stored, asks the user to connect. Content that is
 * not JSON is toasted as invalid, is not stored, and the app still moves on.
 */
package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidhost.ContentServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class SplashTest extends AppTest {

    @Test
    public void downloadsTheFirmsContentAndOpensTheTabScreen() throws Exception {
        ContentServer.requests.clear();
        launch();
        SharedPreferences home = app.getSharedPreferences("HOME_DATA", 0);
        SharedPreferences stored = app.getSharedPreferences("SOCIAL_DATA", 0);
        // Each reply must equal the matching file under stubs/content/61 byte for byte; locations
        // is stored under the key location, not locations.
        for (String type : new String[] { "home", "social", "about", "locations" }) {
            assertTrue(ContentServer.requests.contains("content.appserver.example /api/requests.php?id=61&type=" + type));
            String served = new String(Files.readAllBytes(Paths.get("stubs/content/61/" + type + ".json")), "UTF-8");
            assertEquals(served, stored.getString(type.equals("locations") ? "location" : type, null));
        }
        assertEquals("Garlaren Law Group", home.getString("law_firm", null));
        // Several evaluation addresses are kept as one comma-separated string.
        assertEquals("intake@garlaren.example,evaluation@garlaren.example", home.getString("case_evaluation_email", null));
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void offlineWithNothingStoredAsksToConnect() {
        offline();
        launch();
        assertEquals("Could not download latest data", toast());
        assertEquals("Please connect to the internet for the latest information.", dialog().getMessage());
        device.dialog("Close");
        // Closing the connect dialog with nothing stored leaves no activity open.
        assertNull(device.top());
    }

    @Test
    public void offlineWithStoredContentOpensTheTabScreen() {
        launch();
        // Finishing the tab screen keeps what the first launch stored, so the offline launch below
        // has content to fall back on.
        device.top().finish();
        device.settle();
        offline();
        launch();
        assertTrue(ShadowToast.showedToast("Could not download latest data"));
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void anUnreachableServerCountsAsOffline() {
        // Pointing the HTTP proxy at port 1 makes the downloads fail to connect, and this must be
        // handled just like having no network: toast, connect dialog, and the splash screen stays
        // in front.
        System.setProperty("http.proxyPort", "1");
        launch();
        assertEquals("Could not download latest data", toast());
        assertTrue(dialogShowing());
        assertTrue(device.top() instanceof SplashActivity);
    }

    @Test
    public void contentThatIsNotJsonIsReportedAndNotStored() throws Exception {
        // Both bodies given to serveHome are not valid JSON, so the home reply must be reported
        // and left out of storage.
        serveHome("[", "<");
        launch();
        assertEquals("Invalid Data", toast());
        assertEquals("", app.getSharedPreferences("SOCIAL_DATA", 0).getString("home", ""));
        assertTrue(device.top() instanceof MainActivity);
    }
}
