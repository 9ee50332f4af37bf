/*
 * Loads each union ad format into a fresh container. It checks, through the listener counters and
 * the part of the host log written after setUp, that the served creative is displayed and that
 * impressions and clicks are logged once each. For a download ad it checks that the served file is
 * saved and offered for install. logStart marks where this test's log begins, so newLog and count
 * see only its own lines. View ids are resolved by name through id and find.
 */
package com.ixtario.sdk.union;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.sdk.common.listener.DownLoadReceiver;
import com.ixtario.sdk.common.listener.DownLoadService;
import com.ixtario.sdk.common.ui.AdxpanActivity;
import com.ixtario.sdk.union.callback.BannerADListener;
import com.ixtario.sdk.union.callback.InterstitialADListener;
import com.ixtario.sdk.union.callback.NativeADListener;
import com.ixtario.sdk.union.callback.SplashADListener;
import com.ixtario.sdk.union.entity.SizeInfo;
import com.ixtario.sdk.union.entity.ad.INativeAD;
import com.ixtario.sdk.union.factory.LayoutParamsFactory;
import com.ixtario.sdk.union.widget.BannerUnionADView;
import com.ixtario.sdk.union.widget.InterstitialUnionADView;
import com.ixtario.sdk.union.widget.NativeUnionADView;
import com.ixtario.sdk.union.widget.SplashUnionADView;
import com.ixtario.sdk.widget.BannerADView;
import com.tordalio.live.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The union views of the ad SDK, called the way the app's screens call them, against the replacement ad hosts. */
@RunWith(RobolectricTestRunner.class)
public class UnionAdTest {
    private Activity activity;
    private FrameLayout container;
    private int logStart;
    /**
     * Atomic so that counts bumped from callback threads are read correctly by the test thread's
     * waits.
     */
    private final AtomicInteger readies = new AtomicInteger();
    private final AtomicInteger shows = new AtomicInteger();
    /**
     * onNoAD and onADError both count here, so a test waiting on noAds ends on either one.
     */
    private final AtomicInteger noAds = new AtomicInteger();
    private final AtomicInteger closes = new AtomicInteger();

    @Before
    public void setUp() {
        // Read before the activity is built, so lines logged by earlier tests are excluded from
        // newLog.
        logStart = TestSupport.serverLog().length();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void splashShowsHouseCreativeInContainer() {
        SplashUnionADView splash = new SplashUnionADView(container);
        splash.setListener(new Listener());
        // The creative lands inside the container, which must end up with exactly one child, the
        // splash view, with its skip view shown.
        splash.loadAD("5d89c13bc4571");
        TestSupport.waitFor(() -> shows.get() > 0);
        assertEquals(1, container.getChildCount());
        assertCreative(find(container, "image_splash"));
        assertEquals(View.VISIBLE, find(container, "skip_view").getVisibility());
    }

    @Test
    public void bannerImpressionOnceAndClickOpensLandingPage() throws Exception {
        // Counted before the banner exists, so that afterwards it can be checked that the
        // impression check removed its own listener.
        int preDrawListeners = preDrawListeners();
        BannerUnionADView banner = new BannerUnionADView(container);
        banner.setListener(new Listener());
        banner.loadAD("YOUR_AD_SLOT_ID");
        TestSupport.waitFor(() -> newLog().contains("impression house-YOUR_AD_SLOT_ID"));
        ImageView image = (ImageView) find(container, "image_banner");
        assertCreative(image);
        // Five redraws, each followed by a wait, give the impression check repeated chances to
        // fire; shows and the logged impression must both stay at 1.
        for (int i = 0; i < 5; i++) {
            image.invalidate();
            TestSupport.waitFor(() -> true);
        }
        assertEquals(1, shows.get());
        assertEquals(1, count(newLog(), "impression house-YOUR_AD_SLOT_ID"));
        // the impression check leaves the window once it has counted
        assertEquals(preDrawListeners, preDrawListeners());

        image.performClick();
        // The click opens the landing page in the SDK's own activity, with the URL carried in
        // extra u.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdxpanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://platform.adserver.example/landing/house-YOUR_AD_SLOT_ID", started.getStringExtra("u"));
        TestSupport.waitFor(() -> newLog().contains("click house-YOUR_AD_SLOT_ID"));
    }

    @Test
    public void nativeAdRendersHouseCreative() {
        final NativeUnionADView nativeAd = new NativeUnionADView(container);
        nativeAd.setListener(new Listener() {
            @Override
            public void onNativeADLoaded(List<INativeAD> list) {
                list.get(0).render(container);
            }
        });
        nativeAd.loadAD("5da9a3268f3c0");
        TestSupport.waitFor(() -> shows.get() > 0);
        assertCreative(find(container, "xpand_mcs_image"));
        assertEquals("书城推荐", ((TextView) find(container, "xpand_tcs_description")).getText().toString());
    }

    @Test
    public void bannerLoadedAgainReportsTheNewAdsClickOnTheSameRequestThreads() {
        BannerUnionADView union = new BannerUnionADView(container);
        union.setListener(new Listener());
        long threads = 0;
        // The same view is loaded twice, and each round waits for its own n-th impression and
        // click.
        for (int i = 1; i <= 2; i++) {
            union.loadAD("YOUR_AD_SLOT_ID");
            clickWhenShown("YOUR_AD_SLOT_ID", "click YOUR_AD_SLOT_ID", i);
            if (i == 1) {
                // The Volley thread count after round 1 must still hold after round 2, so a reload
                // does not add request threads.
                threads = requestThreads();
            }
        }
        assertEquals(threads, requestThreads());

        // the SDK's own banner view, loaded again, reports its new ad's click as well
        BannerADView house = new BannerADView(container, "YOUR_APP_ID", "YOUR_BANNER_AD_ID", null);
        for (int i = 1; i <= 2; i++) {
            house.loadAD();
            clickWhenShown("YOUR_BANNER_AD_ID", "click house-YOUR_BANNER_AD_ID", i);
        }
    }

    @Test
    public void deeplinkAdOfAnAppNotInstalledIsNeverReady() {
        BannerUnionADView banner = new BannerUnionADView(container);
        banner.setListener(new Listener());
        banner.loadAD("stub-deeplink-slot");
        // The slot serves a deeplink ad for an app that is not installed; the load must end in
        // no-ad with zero readies.
        TestSupport.waitFor(() -> noAds.get() > 0);
        assertEquals(0, readies.get());
    }

    @Test
    public void sizeWithoutIdLetsTheAdSizeItsHeight() {
        // A SizeInfo with nothing set must yield a wrap-content height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParamsFactory.getLayoutParam(activity, new SizeInfo()).height);
    }

    @Test
    public void slotRoutedToStandInNetworkEndsInNoAd() {
        BannerUnionADView banner = new BannerUnionADView(container);
        banner.setListener(new Listener());
        banner.loadAD("stub-gdt-slot");
        // This slot is routed to a network the test hosts do not serve; the load must end in no-ad
        // or error with nothing shown.
        TestSupport.waitFor(() -> noAds.get() > 0);
        assertEquals(0, shows.get());
    }

    @Test
    public void interstitialShowsOnceAndReportsItsClose() {
        InterstitialUnionADView interstitial = new InterstitialUnionADView(container);
        interstitial.setListener(new Listener());
        interstitial.loadAD("5da813b381c97");
        TestSupport.waitFor(() -> shows.get() > 0);
        // The dialog's shadow is taken while it is showing; clickOn below goes through it.
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertCreative(ShadowDialog.getLatestDialog().findViewById(id("xpand_mcs_image")));
        for (int i = 0; i < 5; i++) {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().invalidate();
            TestSupport.waitFor(() -> true);
        }
        assertEquals(1, shows.get());
        TestSupport.waitFor(() -> newLog().contains("impression house-5da813b381c97"));
        assertEquals(1, count(newLog(), "impression house-5da813b381c97"));
        // Clicking the close button must dismiss the dialog and call onADClosed exactly once.
        dialog.clickOn(id("xpand_ad_close_btn"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, closes.get());
    }

    @Test
    public void downloadAdClickDownloadsTheServedFileAndAsksToInstallIt() throws Exception {
        InterstitialUnionADView interstitial = new InterstitialUnionADView(container);
        interstitial.setListener(new Listener());
        interstitial.loadAD("stub-download-slot");
        TestSupport.waitFor(() -> shows.get() > 0);
        // Clicking the image of a download ad starts DownLoadService rather than an activity.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(id("xpand_mcs_image"));
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());

        // The service is run by hand: create() then handleIntent() processes the captured intent
        // on this thread, so the download is finished before the next line.
        Robolectric.buildIntentService(DownLoadService.class, download).create().handleIntent();
        // Takes the first ACTION_DOWNLOADED broadcast; get() throws if the service sent none.
        Intent downloaded = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> DownLoadReceiver.ACTION_DOWNLOADED.equals(i.getAction())).findFirst().get();
        File apk = new File(downloaded.getStringExtra(DownLoadReceiver.EXTRA_FILE));
        assertEquals("stand-in package stargame", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // Initer registers the SDK's receivers with the process's first Application only, and each test has its own:
        // the broadcast is handed to the receiver here, as the system would.
        new DownLoadReceiver().onReceive(activity.getApplicationContext(), downloaded);
        // Install is offered as ACTION_VIEW with the APK MIME type, and the URI points at the
        // downloaded file's name.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
    }

    /** Waits for the n-th impression of the slot's house banner, clicks it and waits for the n-th click report. */
    private void clickWhenShown(String slot, String click, int n) {
        // Exact equality with n means round n's click only comes after the reloaded banner's own
        // impression.
        TestSupport.waitFor(() -> count(newLog(), "impression house-" + slot) == n);
        find(container, "image_banner").performClick();
        TestSupport.waitFor(() -> count(newLog(), click) == n);
    }

    private String newLog() {
        return TestSupport.serverLog().substring(logStart);
    }

    /**
     * Counts whole lines equal to the given line after trimming, so a longer line containing it
     * does not count; e.g. 'click X' does not match 'click X2'.
     */
    private static int count(String text, String line) {
        int n = 0;
        for (String l : text.split("\n")) {
            if (l.trim().equals(line)) {
                n++;
            }
        }
        return n;
    }

    /** Live Volley dispatcher threads. */
    private static long requestThreads() {
        // Threads are matched by their class, not their name, so only Volley's own Thread
        // subclasses count; getAllStackTraces covers live threads only.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** Pre-draw listeners on the window that holds the container. */
    private int preDrawListeners() throws Exception {
        // Reads ViewTreeObserver's private listener list by reflection; a null list means none
        // were ever added and counts as 0.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnPreDrawListeners");
        field.setAccessible(true);
        // The container is attached through setContentView, so its observer is the window's shared
        // one.
        Object listeners = field.get(container.getViewTreeObserver());
        if (listeners == null) {
            return 0;
        }
        Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(listeners);
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private View find(ViewGroup root, String name) {
        return root.findViewById(id(name));
    }

    /** Waits for the served placeholder creative (a bitmap) to be set on the ad's image. */
    private static void assertCreative(View view) {
        TestSupport.waitFor(() -> ((ImageView) view).getDrawable() instanceof BitmapDrawable);
    }

    /** One listener for every format, counting readies, shows, closes and no-ad/error ends. */
    private class Listener implements SplashADListener, BannerADListener, NativeADListener, InterstitialADListener {
        @Override public void onADReady() { readies.incrementAndGet(); }
        @Override public void onNoAD() { noAds.incrementAndGet(); }
        @Override public void onADError(String error) { noAds.incrementAndGet(); }
        @Override public void onADShow() { shows.incrementAndGet(); }
        @Override public void onADClicked() { }
        @Override public void onADClosed() { closes.incrementAndGet(); }
        @Override public void onADSkip() { }
        @Override public void onNativeADLoaded(List<INativeAD> list) { }
    }
}
