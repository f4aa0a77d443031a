/*
 * Checks that the Details screen shows the title, text and image passed as intent extras. The
 * image is fetched from the media host and the photo is hidden when the name is empty or not
 * served. Also checks the top margin of the checklist and disclaimer scroll views.
 */
package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidhost.ContentServer;

import org.junit.Test;

public class ScreensTest extends AppTest {

    /**
     * Only the image extra varies between calls; the title and details extras are fixed.
     */
    private Details details(String image) {
        return (Details) device.start(new Intent(app, Details.class).putExtra("title", "Ada Garlaren")
                .putExtra("details", "Twenty years of practice").putExtra("image", image));
    }

    @Test
    public void detailsShowsTitleTextAndTheFetchedImage() {
        // The request log is cleared first so that only this launch's fetch can satisfy the check
        // below.
        ContentServer.requests.clear();
        Details details = details("attorney.png");
        assertEquals("Ada Garlaren", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("Twenty years of practice", ((TextView) details.findViewById(R.id.bio)).getText().toString());
        // ContentServer records each request as host, a space, then path, and the image name is
        // appended to the uploads path.
        assertTrue(ContentServer.requests.contains("media.example /wp-content/themes/canvas/client/uploadify/uploads/attorney.png"));
        ImageView photo = (ImageView) details.findViewById(R.id.photo);
        assertEquals(90, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
        // An empty name and a name the server does not have both leave the photo GONE.
        assertEquals(View.GONE, details("").findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, details("missing.png").findViewById(R.id.photo).getVisibility());
    }

    @Test
    public void checklistAndDisclaimerOpenBelowTheirMargin() {
        for (Class<? extends Activity> screen : new Class[] { ChecklistActivity.class, DisclaimerActivity.class }) {
            View scroll = device.start(screen).findViewById(R.id.scroll);
            // Both screens must place their scroll view 91 pixels below the top, since layout
            // margins are in pixels.
            assertEquals(91, ((ViewGroup.MarginLayoutParams) scroll.getLayoutParams()).topMargin);
        }
    }
}
