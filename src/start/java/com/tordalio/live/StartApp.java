/*
 * Drives the app headlessly under Robolectric. main runs the start test through JUnitCore and
 * exits with 0 or 1. The start test resolves the launcher activity and advances the main looper in
 * 100 ms slices for 20 s of looper time. Each activity start seen in a slice first dumps the
 * current screen through show, then builds the next activity through start(Intent). collectTexts
 * walks the view tree depth first to fill show's text listing.
 */
package com.tordalio.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: launches the manifest's launcher activity with the real Application class,
 * keeps the main looper running, follows each activity the app starts, and prints each screen's activity
 * name and visible texts, saving a PNG of it under target/screens/. Not a test: run it with
 * `mvn -B -Pstart -DskipTests test` (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Looper time to drive, in milliseconds; with 100 ms per pass this is 200 loop passes.
     */
    private static final long RUN_MS = 20000;

    /**
     * Prints each failure's stack trace; the exit code is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Started first so that it is up before the launcher activity is created.
        StubServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // The person at the phone grants what the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first launcher match; with no match it throws IndexOutOfBoundsException
        // and the run fails.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // An explicit component is needed, because start(Intent) loads the activity class from the
        // component's class name.
        launch.setClassName(app, info.activityInfo.name);
        Activity current = start(launch);
        int screen = 0;
        // Each pass advances the looper clock by 100 ms. The real 30 ms sleep gives background
        // threads wall time to post their results back to the looper.
        for (long ms = 0; ms < RUN_MS; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            // Only one started intent is taken per pass, so several queued starts are picked up on
            // following passes. Intents without a component cannot be loaded by class name and are
            // skipped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The screen being left is captured before the next one replaces it, so screens
                // are numbered in the order they were visited.
                show(current, ++screen);
                current = start(next);
            }
        }
        // The last activity reached is captured once the looper time has run out.
        show(current, ++screen);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== started " + cls.getName());
        // setup() runs create, start, postCreate, resume and visible, so the returned activity has
        // its views attached to a visible window.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // An activity that has called finish() can still be the current one, so it is flagged
        // rather than left out.
        System.out.println("== screen " + screen + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println(texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        // A root that was never laid out reports 0x0; the 1-pixel minimum keeps createBitmap from
        // rejecting a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png);
    }

    private void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped together with its whole subtree, so only
        // texts a user could see are listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Newlines are flattened so that each text stays on one output
        // line, indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
