/*
 * Exercises the app/updates channel, which manages downloaded APK updates named
 * Fangqing-<code>.apk in the app's external updates directory. The download helper writes a file
 * where path says the update of a code lives, and the other methods are checked against that file.
 * The checks cover size, a SHA-256 verify that deletes a mismatching file, the install-permission
 * query and its settings screen, and an install that needs the file first and then the permission.
 * Cleanup removes older updates and partial downloads. A @Before hook resets Robolectric's install
 * permission so that each test starts without it.
 */
package com.symedex.fangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import console.DartConsole;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdatesChannelTest {
    /** Robolectric keeps the install permission from one test to the next. */
    @Before
    public void withoutInstallPermission() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /** Writes the update file that app/updates path names for code; returns it. */
    private static File download(DartConsole dart, long code, String text) throws Exception {
        File file = new File((String) dart.call("app/updates", "path", "{\"code\":" + code + "}").value);
        Files.writeString(file.toPath(), text);
        return file;
    }

    private static String sha256(String text) throws Exception {
        // Lower-case hex of the SHA-256 of the UTF-8 text, 64 characters long.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void pathNamesTheUpdateFileOfACode() {
        DartConsole dart = new DartConsole(System.out);
        String path = (String) dart.call("app/updates", "path", "{\"code\":42}").value;
        assertEquals(new File(dart.activity.getExternalFilesDir("updates"), "Fangqing-42.apk").getAbsolutePath(), path);
    }

    @Test
    public void sizeIsTheFileLengthOrMinusOneWithoutFile() throws Exception {
        DartConsole dart = new DartConsole(System.out);
        // Minus one marks a missing file, so a file of zero bytes can still be told apart from it.
        assertEquals("success -1", dart.call("app/updates", "size", "{\"code\":42}").toString());
        download(dart, 42, "apk!");
        // "apk!" is 4 bytes in UTF-8, hence 4.
        assertEquals("success 4", dart.call("app/updates", "size", "{\"code\":42}").toString());
    }

    @Test
    public void verifyKeepsAMatchingFileAndDeletesAnother() throws Exception {
        DartConsole dart = new DartConsole(System.out);
        File apk = download(dart, 7, "update 7");
        // The hash from Dart may be upper case.
        String good = "{\"code\":7,\"sha256\":\"" + sha256("update 7").toUpperCase() + "\"}";
        assertEquals("success true", dart.call("app/updates", "verify", good).toString());
        assertTrue(apk.exists());
        String bad = "{\"code\":7,\"sha256\":\"" + sha256("update 8") + "\"}";
        assertEquals("success false", dart.call("app/updates", "verify", bad).toString());
        // A mismatch deletes the file, so even the correct hash then fails: verify answers false
        // when there is no file.
        assertFalse(apk.exists());
        assertEquals("success false", dart.call("app/updates", "verify", good).toString());
    }

    @Test
    public void verifyWithoutHashIsBadArgs() throws Exception {
        DartConsole dart = new DartConsole(System.out);
        File apk = download(dart, 7, "update 7");
        // A missing or blank sha256 is rejected with bad_args, and the downloaded file is kept.
        assertEquals("error bad_args sha256 缺了 null", dart.call("app/updates", "verify", "{\"code\":7}").toString());
        assertEquals("error bad_args sha256 缺了 null", dart.call("app/updates", "verify", "{\"code\":7,\"sha256\":\" \"}").toString());
        assertTrue(apk.exists());
    }

    @Test
    public void canInstallFollowsTheInstallPermission() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("success false", dart.call("app/updates", "canInstall", (Object) null).toString());
        shadowOf(dart.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("success true", dart.call("app/updates", "canInstall", (Object) null).toString());
    }

    @Test
    public void openInstallSettingsOpensThisAppsUnknownSourcesScreen() {
        DartConsole dart = new DartConsole(System.out);
        // The intent opens this package's unknown-sources settings through a package: URI.
        assertEquals("success true", dart.call("app/updates", "openInstallSettings", (Object) null).toString());
        Intent settings = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.symedex.fangqing", settings.getDataString());
    }

    @Test
    public void installNeedsTheFileThenThePermissionThenOpensTheInstaller() throws Exception {
        DartConsole dart = new DartConsole(System.out);
        // The checks run in order: a missing file gives no_file even without the permission, and
        // the file alone gives no_permission.
        assertEquals("success \"no_file\"", dart.call("app/updates", "install", "{\"code\":9}").toString());
        download(dart, 9, "update 9");
        assertEquals("success \"no_permission\"", dart.call("app/updates", "install", "{\"code\":9}").toString());
        shadowOf(dart.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("success \"ok\"", dart.call("app/updates", "install", "{\"code\":9}").toString());
        Intent view = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The installer receives a content URI under the com.symedex.fangqing.updates authority,
        // with read permission granted for it and a new task flag.
        assertEquals("content://com.symedex.fangqing.updates/updates/Fangqing-9.apk", view.getDataString());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
    }

    @Test
    public void cleanupDeletesUpdatesUpToTheInstalledCodeAndKeepsNewerOnes() throws Exception {
        DartConsole dart = new DartConsole(System.out);
        File dir = download(dart, 41, "update 41").getParentFile();
        download(dart, 42, "update 42");
        download(dart, 43, "update 43");
        Files.writeString(new File(dir, "Fangqing-42.apk.part").toPath(), "part");
        Files.writeString(new File(dir, "Fangqing-44.apk.part").toPath(), "part");
        // With installed 42, the updates 41 and 42 and the partial 42 download are deleted, while
        // 43 and the partial 44 stay; cleanup answers null.
        assertEquals("success null", dart.call("app/updates", "cleanup", "{\"installed\":42}").toString());
        // verify runs on the same single thread after cleanup, so its answer comes when cleanup is done.
        assertEquals("success true", dart.call("app/updates", "verify", "{\"code\":43,\"sha256\":\"" + sha256("update 43") + "\"}").toString());
        assertEquals(Set.of("Fangqing-43.apk", "Fangqing-44.apk.part"), Set.of(dir.list()));
    }
}
