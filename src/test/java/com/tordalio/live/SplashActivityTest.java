/*
 * Tests the app start: the launcher intent, the application class and its database session, and
 * the splash ad, which must fill its container. Then the storage request on MainActivity, and the
 * user info that the splash stores at start. Robolectric gives each test a fresh application, so
 * no permission granted in one test carries over to another.
 */
package com.tordalio.live;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tordalio.live.common.App;
import com.tordalio.live.common.LauncherApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStartsThroughTheApplicationAndShowsTheSplashAdFullScreen() {
        // The launch intent is resolved from the manifest's launcher entry, as the system would
        // resolve it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tordalio.live");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The permissions are granted before the splash starts, so it goes straight on to the ad
        // rather than asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Robolectric creates the application class named in the manifest, so this shows the
        // manifest names LauncherApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        assertNotNull(LauncherApplication.getDaoSession());
        ViewGroup container = splash.findViewById(R.id.bdad_container);
        // The skip button's id is looked up by name at run time rather than through R.id;
        // getIdentifier returns 0 for an unknown name.
        int skip = splash.getResources().getIdentifier("skip_view", "id", splash.getPackageName());
        TestSupport.waitFor(() -> container.findViewById(skip) != null && container.findViewById(skip).getVisibility() == View.VISIBLE);
        View ad = container.getChildAt(0);
        // The ad view is the container's first child and must match its size in both directions.
        assertEquals(container.getWidth(), ad.getWidth());
        assertEquals(container.getHeight(), ad.getHeight());
    }

    @Test
    public void mainAsksForStorageOnTheFirstStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permission is granted in this test, so the first request MainActivity makes is for
        // storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theStartStoresTheUserInfoEvenWith404InIt() throws Exception {
        TestSupport.loginNewUser();
        // The nickname is changed on the server first, so only the splash's fetch at start can
        // bring the new value into App's PersonalInfo. The test checks that a body containing
        // "404" is still stored.
        TestSupport.postAsUser("changenick", new JSONObject().put("nickname", "Room 404"));
        Robolectric.setupActivity(SplashActivity.class);
        TestSupport.waitFor(() -> "Room 404".equals(App.getApp().getPersonalInfo().getNickname()));
    }
}
