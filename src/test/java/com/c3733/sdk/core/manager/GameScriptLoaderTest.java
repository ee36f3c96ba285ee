/*
 * Tests the loader that downloads a zip of native libraries, unpacks the ones for the device ABI
 * into the script directory and starts a named script through GameScriptSdk. A first start asks
 * before downloading; confirming fetches the zip from the stub server. A later start, with the zip
 * in place, extracts the libraries, writes gamescript.jar and runs the script, which a floating
 * stop control ends.
 */
package com.c3733.sdk.core.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Build;

import com.c3733.sdk.SdkTestSetup;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.gamescript.GameScriptSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class GameScriptLoaderTest extends SdkTestSetup {

    private File script(String name) {
        return new File(GameScriptLoader.getScriptDir(activity), name);
    }

    /**
     * running is static and carries over between tests, so it is reset here, and downloadUrl is
     * pointed at the stub server. The ask dialog appears before any script runs; a toast marks the
     * end of the download whether it succeeds or fails.
     */
    private void startAndConfirmDownload() {
        initSdk();
        GameScriptSdk.running = null;
        GameScriptLoader.downloadUrl = server.url() + "/game_script_so.zip";
        GameScriptLoader.getInstance().start(activity, "daily");
        assertEquals(ResConstants.downloadAskText, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(GameScriptSdk.running);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void downloadsThenStartsAndStopsTheScript() throws Exception {
        // Entries sit under lib/<ABI>/, with the ABI taken from Build.CPU_ABI.
        String libs = "lib/" + Build.CPU_ABI + "/";
        server.files.put("game_script_so.zip", zip(libs + "libc++_shared.so", "c++", libs + "libopencv_java4.so", "cv"));
        startAndConfirmDownload();
        assertEquals(ResConstants.downloadDoneText, ShadowToast.getTextOfLatestToast());
        assertTrue(script(GameScriptLoader.zipName).exists());
        assertFalse(script(GameScriptLoader.tempZipName).exists());

        // Calling start twice in a row still leaves both libraries extracted, a non-empty jar and
        // one running script named "daily".
        GameScriptLoader.getInstance().start(activity, "daily");
        GameScriptLoader.getInstance().start(activity, "daily");
        assertTrue(script("libc++_shared.so").exists());
        assertTrue(script("libopencv_java4.so").exists());
        assertTrue(script("gamescript.jar").length() > 0);
        assertEquals("daily", GameScriptSdk.running);

        // Clicking the stop text clears the running script and removes that control from every
        // window.
        findInWindows(ResConstants.stopScriptText).performClick();
        assertNull(GameScriptSdk.running);
        assertNull(findInWindows(ResConstants.stopScriptText));
    }

    @Test
    public void failedDownloadLeavesNoZip() {
        // With nothing put in server.files, the download fails: the failure toast shows and
        // neither the final zip nor the temporary zip is left.
        startAndConfirmDownload();
        assertEquals(ResConstants.downloadFailedText, ShadowToast.getTextOfLatestToast());
        assertFalse(script(GameScriptLoader.zipName).exists());
        assertFalse(script(GameScriptLoader.tempZipName).exists());
    }
}
