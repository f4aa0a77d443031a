/*
 * Checks push delivery end to end. Launching must ask to register, and a registration broadcast
 * must store its ID in Constant.registrationId. A received message must not show while the device
 * is offline. It must show on the next online recreation of home, as a dialog owned by the current
 * screen's parent activity, with a wake lock that is released within a minute. After Close, it
 * must not show again.
 */
package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;

import androidhost.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

public class PushTest extends AppTest {

    /**
     * Opens the disclaimer and goes back, which this test relies on to make the home screen come
     * to the front again and check for a pending message.
     */
    private void recreateHome() {
        device.click(R.id.disclaimer);
        device.back();
    }

    @Test
    public void aPushMessageShowsOnceWhenHomeIsNextCreatedOnline() {
        launch();
        assertEquals("com.google.android.c2dm.intent.REGISTER", device.outsideServices.get(0).getAction());
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(Device.PACKAGE)
                .putExtra("registration_id", "APA91-7"));
        device.settle();
        assertEquals("APA91-7", Constant.registrationId);

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(Device.PACKAGE)
                .putExtra("title", "Court date").putExtra("message", "Your hearing is on May 3"));
        device.settle();
        // The active network is saved before going offline so that the same NetworkInfo can be
        // restored below.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        offline();
        recreateHome();
        // Offline, the message must not show yet, but the online recreation below must still show
        // it.
        assertFalse(dialogShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        recreateHome();
        assertEquals("Court date", dialog().getTitle());
        assertEquals("Your hearing is on May 3", dialog().getMessage());
        assertSame(device.screen().getParent(), dialogOwner());
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        // Advancing the main looper by a minute must release the wake lock that was held while the
        // dialog appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(screenOn.isHeld());
        device.dialog("Close");
        recreateHome();
        assertFalse(dialogShowing());
    }
}
