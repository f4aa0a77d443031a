package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidhost.ContentServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {

    @Test
    public void showsTheMainGraphicFetchedFromTheUploads() {
        ContentServer.requests.clear();
        launch();
        assertTrue(ContentServer.requests.contains("client.example /wp-content/themes/canvas/client/uploadify/uploads/main.png"));
        Bitmap graphic = ((BitmapDrawable) ((ImageView) device.screen().findViewById(R.id.top)).getDrawable()).getBitmap();
        assertEquals(240, graphic.getWidth());
        assertEquals(90, graphic.getHeight());
    }

    @Test
    public void callsTheFirmOr911OnlyAfterConfirming() {
        launch();
        device.click(R.id.callnow);
        assertEquals("Call Garlaren Law Group?", dialog().getTitle());
        device.dialog("Cancel");
        assertEquals(0, device.outside.size());
        device.click(R.id.callnow);
        device.dialog("Call");
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        assertEquals("tel:5550142", started().getDataString());
        device.click(R.id.call);
        assertEquals("Are You Sure You Want To Call 911?", dialog().getMessage());
        device.dialog("Call");
        assertEquals("tel:911", started().getDataString());
    }

    @Test
    public void searchesHospitalsAtTheLastKnownPositionElseAtZero() {
        launch();
        device.click(R.id.hospital);
        assertEquals("Provider Unavailable", toast());
        assertEquals("geo:0.0,0.0?q=hospital", started().getDataString());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-73.9);
        LocationManager locations = (LocationManager) device.screen().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setLastKnownLocation(provider, here);
        }
        device.click(R.id.hospital);
        assertEquals("geo:40.5,-73.9?q=hospital", started().getDataString());
    }

    @Test
    public void checklistSpanishAndDisclaimerOpenTheirPageInTheHomeTabAndBackReturns() {
        launch();
        int[] buttons = { R.id.checklist, R.id.spanish, R.id.disclaimer };
        String[] titles = { "Tip Checklist", "Spanish", "Disclaimer" };
        String[] pages = { "<li>Take photos.</li>", "Hablamos espa&ntilde;ol.", "This app gives no legal advice." };
        for (int i = 0; i < 3; i++) {
            device.click(buttons[i]);
            CalloutActivity callout = (CalloutActivity) device.screen();
            assertTrue(callout.getParent() instanceof HomeGroup);
            assertEquals(titles[i], ((TextView) callout.findViewById(R.id.title)).getText().toString());
            assertTrue(shadowOf((WebView) callout.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(pages[i]));
            device.back();
            assertTrue(device.screen() instanceof HomeActivity);
        }
    }

    @Test
    public void liveChatOpensTheChatPageWithTheFirmsCode() {
        launch();
        device.click(R.id.chat);
        assertEquals("https://messenger.ngageics.com/chat/MobileChat.aspx?websiteid=4821", started().getDataString());
    }

    @Test
    public void chatAndSpanishAreHiddenWhenSwitchedOff() throws Exception {
        serveHome("_enabled\": \"1\"", "_enabled\": \"0\"");
        launch();
        assertEquals(View.GONE, device.screen().findViewById(R.id.chat).getVisibility());
        assertEquals(View.GONE, device.screen().findViewById(R.id.spanish).getVisibility());
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() {
        launch();
        HomeActivity home = (HomeActivity) device.screen();
        Camera camera = ReflectionHelpers.getField(home, "camera");
        device.click(R.id.flashlight);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        device.click(R.id.flashlight);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void aSwitchedOffServiceShowsTemporarilyUnavailableInsteadOfItsScreens() throws Exception {
        serveHome("\"disable_app\": \"0\"", "\"disable_app\": \"1\"");
        launch();
        for (int button : new int[] { R.id.callnow, R.id.checklist, R.id.accident, R.id.evaluation, R.id.expense, R.id.disclaimer }) {
            device.click(button);
            assertEquals("Temporarily Unavailable", dialog().getTitle());
            assertSame(device.screen().getParent(), dialogOwner());
            device.dialog("Close");
            assertTrue(device.screen() instanceof HomeActivity);
        }
        TabHost tabs = (TabHost) device.top().findViewById(android.R.id.tabhost);
        int[][] guarded = { { 1, R.id.aboutfirm }, { 2, R.id.social1 } };
        for (int[] tab : guarded) {
            tabs.setCurrentTab(tab[0]);
            device.settle();
            device.click(tab[1]);
            assertEquals("Temporarily Unavailable", dialog().getTitle());
            assertSame(device.screen().getParent(), dialogOwner());
            device.dialog("Close");
        }
        tabs.setCurrentTab(3);
        device.settle();
        device.clickRow(android.R.id.list, 2);
        assertEquals("Temporarily Unavailable", dialog().getTitle());
        assertSame(device.screen().getParent(), dialogOwner());
        assertFalse(device.top() instanceof Offices);
        assertEquals(0, device.outside.size());
    }
}
