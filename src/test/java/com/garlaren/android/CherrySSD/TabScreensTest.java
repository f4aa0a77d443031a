/*
 * Drives the About, Social Media and Contact tabs through their nested screens. About shows its
 * lists, and each row opens a page rendered as HTML in a WebView. Social shows one button per
 * served link. Contact has rows that call, mail, list offices or open the website, and each office
 * opens a map with a marker, the user's location and directions. The last test checks what shows
 * when stored data no longer parses. tab switches the TabHost on the top activity and settles so
 * that the new tab's screen exists; page returns the HTML most recently loaded into the current
 * screen's WebView.
 */
package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;

import java.time.Duration;

public class TabScreensTest extends AppTest {

    /**
     * Indexes follow the tab order checked in TabsTest: 0 Home, 1 About, 2 Social Media, 3
     * Contact.
     */
    private void tab(int index) {
        ((TabHost) device.top().findViewById(android.R.id.tabhost)).setCurrentTab(index);
        device.settle();
    }

    private String page() {
        // Only HTML passed through loadDataWithBaseURL is seen here.
        return shadowOf((WebView) device.screen().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutShowsTheFirmAndBothWholeListsWhoseRowsOpenTheirPages() {
        launch();
        tab(1);
        assertEquals("Garlaren Law Group", text(R.id.title));
        // Runs a second of pending main-looper work before the lists are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : new int[] { R.id.attorneylist, R.id.practicelist }) {
            ListView list = (ListView) device.screen().findViewById(id);
            assertEquals(2, list.getChildCount());
            // The second row ending within the list's height means both rows show whole, without
            // scrolling.
            assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
        }
        device.click(R.id.aboutfirm);
        // The page opens inside the About group rather than as a separate top activity.
        assertTrue(device.screen().getParent() instanceof AboutGroup);
        assertEquals("About Us", text(R.id.title));
        assertTrue(page().contains("Serving clients since 1998"));
        device.back();
        device.clickRow(R.id.attorneylist, 0);
        assertEquals("Ada Garlaren", text(R.id.title));
        // Attorney pages reference the photo by absolute URL on the vendor host, while Details
        // requests it from the media host.
        assertTrue(page().contains("src=\"http://client.appvendor.example/wp-content/themes/canvas/client/uploadify/uploads/attorney.png\""));
        assertTrue(page().contains("argued disability cases"));
        device.back();
        device.clickRow(R.id.practicelist, 0);
        assertEquals("Social Security Disability", text(R.id.title));
        // The whole page is compared, wrapper tags included, so any change to the wrapper breaks
        // this check.
        assertEquals("<html><body><p>Applications, appeals and hearings.</p></html></body>", page());
        device.back();
        assertTrue(device.screen() instanceof AboutActivity);
    }

    @Test
    public void socialShowsOneButtonPerServedLinkAndATapOpensIt() {
        launch();
        tab(2);
        int[] icons = { R.drawable.social_icon_facebook, R.drawable.social_icon_twitter, R.drawable.social_icon_youtube,
                R.drawable.social_icon_blog };
        String[] titles = { "Facebook", "Twitter", "YouTube", "Our Blog" };
        // Six button ids are checked: the first four must show the served links' icons and titles
        // in order, and the rest must be GONE.
        int[] buttons = { R.id.social1, R.id.social2, R.id.social3, R.id.social4, R.id.social5, R.id.social12 };
        int[] texts = { R.id.socialtext1, R.id.socialtext2, R.id.socialtext3, R.id.socialtext4 };
        for (int i = 0; i < buttons.length; i++) {
            View button = device.screen().findViewById(buttons[i]);
            assertEquals(i < 4 ? View.VISIBLE : View.GONE, button.getVisibility());
            if (i < 4) {
                assertEquals(icons[i], shadowOf(button.getBackground()).getCreatedFromResId());
                assertEquals(titles[i], text(texts[i]));
            }
        }
        // The third button, YouTube, must open its link with ACTION_VIEW.
        device.click(R.id.social3);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        assertEquals("http://youtube.example/garlarenlaw", started().getDataString());
    }

    @Test
    public void contactCallsMailsListsTheOfficesAndOpensTheWebsite() {
        launch();
        tab(3);
        assertEquals("Garlaren Law Group", text(R.id.firmname));
        // Contact rows are 0 call, 1 mail, 2 offices and 3 website; the call goes through a
        // confirmation dialog before the dial intent starts.
        device.clickRow(android.R.id.list, 0);
        assertEquals("Call Garlaren Law Group?", dialog().getTitle());
        device.dialog("Ok");
        assertEquals("tel:5550142", started().getDataString());
        device.clickRow(android.R.id.list, 1);
        // Mail goes out through a chooser, so the mail intent itself is the EXTRA_INTENT of the
        // started one.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] { "office@garlaren.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Garlaren Law Android Contact Form", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The website row is tried before the offices row, because offices opens a new top
        // activity that must be backed out of.
        device.clickRow(android.R.id.list, 3);
        assertEquals("http://www.garlaren.example/", started().getDataString());
        device.clickRow(android.R.id.list, 2);
        assertTrue(device.top() instanceof Offices);
        device.back();
        assertTrue(device.screen() instanceof ContactActivity);
    }

    @Test
    public void officesOpenTheirMapWithMarkerCallMyLocationAndDirections() {
        launch();
        tab(3);
        device.clickRow(android.R.id.list, 2);
        ListView offices = (ListView) device.screen().findViewById(android.R.id.list);
        assertEquals(2, offices.getChildCount());
        // The address joins street, city and state with " , ".
        assertEquals("2200 Wabash Avenue , Springfield , IL",
                ((TextView) offices.getChildAt(1).findViewById(R.id.address)).getText().toString());
        device.clickRow(android.R.id.list, 1);
        assertEquals("Westside Office Location", text(R.id.head));
        MapView map = (MapView) device.screen().findViewById(R.id.mapview);
        // The first overlay holds the office marker as item 0, and the map must centre on it at
        // zoom 17.
        MapItemizedOverlay markers = (MapItemizedOverlay) map.getOverlays().get(0);
        GeoPoint office = markers.createItem(0).getPoint();
        // GeoPoint stores degrees times one million as an int, truncated.
        assertEquals((int) (39.7745 * 1E6), office.getLatitudeE6());
        assertEquals((int) (-89.6957 * 1E6), office.getLongitudeE6());
        assertEquals(office, map.getMapCenter());
        assertEquals(17, map.getZoomLevel());
        markers.onTap(0);
        assertEquals("2200 Wabash Avenue , Springfield , IL", dialog().getMessage());
        device.click(R.id.call);
        device.dialog("Ok");
        assertEquals("tel:5550177", started().getDataString());
        // With no location provider, My Location toasts and adds a second marker at 0,0, which the
        // directions link then uses as its start.
        device.click(R.id.userlocation);
        assertEquals("Provider Unavailable", toast());
        assertEquals(2, markers.size());
        assertEquals(0, markers.createItem(1).getPoint().getLatitudeE6());
        device.click(R.id.direction);
        assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=39.7745,-89.6957", started().getDataString());
    }

    @Test
    public void storedLinksOrOfficesThatDoNotParseWholeShowOnlyTheWholeEntries() {
        launch();
        SharedPreferences stored = app.getSharedPreferences("SOCIAL_DATA", 0);
        // Renaming social_url to url in the stored YouTube entry and replacing the offices data
        // with non-JSON text makes both screens fail to parse.
        stored.edit().putString("social", stored.getString("social", "").replace("\"social_url\": \"http://youtube", "\"url\": \"http://youtube"))
                .putString("location", "offices").commit();
        tab(2);
        assertEquals("Could not parse data", toast());
        // Twitter, which comes before the broken entry, still shows, while YouTube's button stays
        // hidden.
        assertEquals(View.VISIBLE, device.screen().findViewById(R.id.social2).getVisibility());
        assertEquals(View.GONE, device.screen().findViewById(R.id.social3).getVisibility());
        tab(3);
        device.clickRow(android.R.id.list, 2);
        assertEquals("Could not parse data", toast());
        // Offices that fail to parse leave the list empty rather than partly filled.
        assertEquals(0, ((ListView) device.screen().findViewById(android.R.id.list)).getCount());
    }
}
