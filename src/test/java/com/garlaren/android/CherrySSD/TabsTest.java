/*
 * Checks the tab host on the launched top activity. It must have four tabs labelled Home, About,
 * Social Media and Contact. Selecting each tab must show its activity group, whose current screen
 * is the matching first activity.
 */
package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

public class TabsTest extends AppTest {

    @Test
    public void eachOfTheFourTabsShowsItsGroupAndTheGroupsFirstScreen() {
        launch();
        TabHost tabs = (TabHost) device.top().findViewById(android.R.id.tabhost);
        TabWidget widget = tabs.getTabWidget();
        String[] labels = { "Home", "About", "Social Media", "Contact" };
        Class<?>[] groups = { HomeGroup.class, AboutGroup.class, SocialGroup.class, ContactGroup.class };
        Class<?>[] screens = { HomeActivity.class, AboutActivity.class, SocialActivity.class, ContactActivity.class };
        assertEquals(4, widget.getTabCount());
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            // Settling lets the newly selected tab create its group and screen before they are
            // inspected.
            device.settle();
            TextView label = (TextView) widget.getChildTabViewAt(i).findViewById(android.R.id.title);
            assertEquals(labels[i], label.getText().toString());
            Activity screen = device.screen();
            assertEquals(screens[i], screen.getClass());
            assertEquals(groups[i], screen.getParent().getClass());
            // Screens nest two levels deep: the screen sits in its group, and the group sits in
            // the top activity.
            assertSame(device.top(), screen.getParent().getParent());
        }
    }
}
