/*
 * These Robolectric tests drive the settings screen and the screens it opens against the shared
 * stub server: the update check, the download-and-install hand-off, the about page, and logout.
 * The update test changes the server's offered version through the admin/newver action and puts it
 * back afterwards. The server runs once for the whole test run, so any state it keeps is shared
 * with later tests.
 */
package com.tordalio.live;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingUpdateTest {

    @Test
    public void checkForUpdateWhenTheServerHasNone() {
        // The server's default version data is used here, so the click should only toast and start
        // no update screen.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.check_for_updates_setting).performClick();
        TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsDownloadedToTheFileFolderAndHandedToTheInstaller() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent updating;
        TestSupport.call("admin/newver", new JSONObject().put("ver", "1.2"));     // the server offers a newer version, in fewer parts
        // The offered version is put back in the finally block, so a timed-out wait cannot leave
        // later tests seeing a pending update.
        try {
            setting.findViewById(R.id.check_for_updates_setting).performClick();
            // peek leaves the intent queued, so the next line can still take it with
            // getNextStartedActivity.
            TestSupport.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
            updating = shadowOf(setting).getNextStartedActivity();
        } finally {
            TestSupport.call("admin/newver", new JSONObject().put("ver", ""));     // back to the data file's
        }
        assertEquals(VersionUpdating.class.getName(), updating.getComponent().getClassName());

        // The update screen is built from the very intent the settings screen started, so it gets
        // the url, content and md5str extras that screen chose.
        VersionUpdating screen = Robolectric.buildActivity(VersionUpdating.class, updating).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // The installer start is read from the application's shadow rather than from the update
        // screen's shadow.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // Canonical paths are compared so that relative segments or links in either path do not
        // break the equality.
        assertEquals(new File(App.getApp().getAppFilePath()).getCanonicalPath(), apk.getParentFile().getCanonicalPath());
        // The md5 extra must equal the digest of the file handed to the installer, which shows the
        // installed file is the one that was checked.
        assertEquals(updating.getStringExtra("md5str"), md5(apk));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDownloadThatFailsTheMd5IsNotInstalled() {
        // The update screen is built directly with hand-made extras, and the test expects its
        // checksum test to fail on this download.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VersionUpdating.class)
                .putExtra("url", "https://account.example/download/novel-1.1.5.apk")
                .putExtra("content", "")
                .putExtra("md5str", "00000000000000000000000000000000");
        VersionUpdating screen = Robolectric.buildActivity(VersionUpdating.class, intent).setup().get();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("安装包校验失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A failed check must start nothing, so the application's queue of started activities
        // stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTerms() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.about_us_setting).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The label joins a fixed prefix and the version name.
        assertEquals("版本:1.1.5", ((TextView) aboutUs.findViewById(R.id.versonName)).getText().toString());

        aboutUs.findViewById(R.id.guanyuwomenlianjie2).performClick();
        CZAboutActivity page = Robolectric.buildActivity(CZAboutActivity.class, shadowOf(aboutUs).getNextStartedActivity()).setup().get();
        // The WebView is not rendered here; Robolectric's shadow only records the last URL passed
        // to it, which is enough to check the terms page.
        assertEquals("http://novel.example/page/czys.html", shadowOf((WebView) page.findViewById(R.id.reading_record)).getLastLoadedUrl());
    }

    @Test
    public void logoutThroughQuitDialog() {
        // A fresh user is logged in first, so the logout button has a session to end.
        TestSupport.loginNewUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.login_out).performClick();
        // The click opens the quit dialog, and its confirm button performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.quit_confirm).performClick();

        assertFalse(UserManager.getUserManager().isLogin());
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is restarted with start_type set to "loginout" rather than being left as it
        // was.
        assertEquals("loginout", main.getStringExtra("start_type"));
    }

    /**
     * Hashes the file's bytes with MD5 and writes the digest as lowercase hex. Each byte is masked
     * to 0..255 and printed as two digits, so a byte of -1 becomes "ff" and the 16 digest bytes
     * give 32 characters, the form the md5str extra is compared in.
     */
    private static String md5(File f) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
