/*
 * Robolectric tests of the app-update flow. Three of them drive a fresh Host with JSON steps and
 * check the text lines it recorded, in order. A step can list files to serve, granted permissions,
 * install-right settings and a call to updateApp with a callback id and a URL. The assertions
 * cover a download signed with another key, the storage-permission and unknown-sources round
 * trips, the failure notification and what its click does, the APK signature hash, and the
 * FileProvider URI given to the installer.
 */
package cn.lannorex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.lannorex.application.MyApplication;
import cn.lannorex.util.SignHelper;

import example.Host;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    /**
     * Path relative to the working directory; the same file is served for download in the first
     * test and hashed in the signature test.
     */
    private static final String SIGNED = "src/test/resources/signed-by-test-key.apk";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void foreignSignedDownloadEndsInFailureAndItsClickDownloadsAgain() throws Exception {
        Host host = new Host();
        host.step(new JSONObject("{serve: '" + SIGNED + "', grant: ['" + STORAGE + "'], installAllowed: true, call: 'updateApp',"
                + " args: ['u', '{server}/signed-by-test-key.apk']}"));
        // The failure notification must sit right before the click line, so the download of this
        // foreign-signed APK failed. It must also be the last line, so the download that the click
        // restarts fails the same way.
        String failed = "notification: demo_manage 升级 / 下载失败，点击重新下载";
        int click = host.lines.indexOf("user clicks the notification");
        assertEquals(failed, host.lines.get(click - 1));
        assertEquals(failed, host.lines.get(host.lines.size() - 1));
        assertTrue(host.lines.lastIndexOf("notification: demo_manage 升级 / 正在下载...") > click);
        // The bitwise and is non-zero only if the notification's click intent was built with
        // FLAG_IMMUTABLE.
        assertTrue((shadowOf(host.latestNotification().contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }

    @Test
    public void withoutStorageItAsksAndWithTheInstallRightLeftOffItAnswersCancelled() throws Exception {
        Host host = new Host();
        host.step(new JSONObject("{installAllowed: false, call: 'updateApp', args: ['u', 'http://127.0.0.1:1/app.apk']}"));
        // Without storage permission nothing follows the call except request 99 for write and read
        // storage: no dialog, no download, no callback.
        assertEquals(List.of("call updateApp [\"u\",\"http:\\/\\/127.0.0.1:1\\/app.apk\"]",
                "permission request 99: [" + STORAGE + ", android.permission.READ_EXTERNAL_STORAGE]"), host.lines);
        host.step(new JSONObject("{grant: ['" + STORAGE + "'], turnOnInstall: false, call: 'updateApp', args: ['c', 'http://127.0.0.1:1/app.apk']}"));
        // Storage is granted now, but the install right stays off after the settings trip, so the
        // callback answers status OK with the user-cancelled text rather than an error.
        assertEquals("callback c OK [\"用户取消\"]", host.lines.get(host.lines.size() - 1));
    }

    @Test
    public void withoutInstallRightTheSettingsRoundTripLeadsToTheDownloadOfAnUnreachableUrl() throws Exception {
        Host host = new Host();
        host.step(new JSONObject("{grant: ['" + STORAGE + "'], installAllowed: false, call: 'updateApp', args: ['u', 'http://127.0.0.1:1/app.apk']}"));
        // A dialog comes first, then request code 111 opens the unknown-sources settings scoped to
        // this package's URI.
        assertTrue(host.lines.get(1).startsWith("dialog: "));
        assertEquals("started activity for result 111: android.settings.MANAGE_UNKNOWN_APP_SOURCES package:cn.lannorex.demo_manage",
                host.lines.get(2));
        // Port 1 on the loopback address is used as a URL nothing answers, so the download after
        // the settings trip ends in the failure notification.
        assertTrue(host.lines.contains("notification: demo_manage 升级 / 下载失败，点击重新下载"));
    }

    @Test
    public void signatureIsTheSignersHashAndAnUnsignedFileFails() {
        // The test-key APK must give exactly this value, and pom.xml, which is no APK, must not
        // give -1041668351.
        assertEquals(-1233522471, SignHelper.getSignaturesFromApk(SIGNED));
        assertNotEquals(-1041668351, SignHelper.getSignaturesFromApk("pom.xml"));
    }

    @Test
    public void installerGetsAContentUriForTheDownload() {
        // The instance is not used; only the set-up its constructor does before createFile
        // matters.
        new Host();
        UpdateService.createFile("demo_manage");
        Uri uri = FileProvider.getUriForFile(org.robolectric.RuntimeEnvironment.getApplication(),
                "cn.lannorex.demo_manage.provider", UpdateService.updateFile);
        // The download is demo_manage.apk in the cache directory, so the provider with this
        // authority exposes it under its cache path.
        assertEquals("content://cn.lannorex.demo_manage.provider/cache/demo_manage.apk", uri.toString());
        assertEquals(new File(MyApplication.CacheDir, "demo_manage.apk"), UpdateService.updateFile);
    }
}
