/*
 * Asks the user to confirm, then downloads the script archive on a new thread to a temp file in
 * the script directory and renames it to the final zip name. The outcome is shown as a toast on
 * the UI thread.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.c3733.sdk.core.manager.GameScriptLoader;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.ui.view.dialog.DialogBuilder;
import com.c3733.sdk.core.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks, then downloads the script libraries to the temp zip; only a whole download becomes the zip.
 */
public class DownloadDialog extends DialogBuilder implements DialogInterface.OnClickListener {

    private final Activity activity;

    public DownloadDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(ResConstants.HINT_TITLE);
        setMessage(ResConstants.downloadAskText);
        setPositiveButton(ResConstants.downloadText, this);
        setNegativeButton(ResConstants.CANCEL, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The network and file work runs off the UI thread, and the result is carried back through
        // runOnUiThread because the toast is shown from there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, done ? ResConstants.downloadDoneText : ResConstants.downloadFailedText,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private boolean download() {
        String dir = GameScriptLoader.getScriptDir(activity);
        File temp = new File(dir, GameScriptLoader.tempZipName);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(GameScriptLoader.downloadUrl).openConnection();
            // A value of -1 means the server sent no length, and in that case any completed read
            // is accepted.
            long expected = conn.getContentLengthLong();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.close();
            is.close();
            // A length mismatch, such as 500 bytes read when 1000 were expected, skips the rename
            // and falls through to the delete below.
            if (expected < 0 || temp.length() == expected) {
                return temp.renameTo(new File(dir, GameScriptLoader.zipName));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Reached after an exception or a length mismatch, so a partial download is not kept as
        // the temp zip.
        temp.delete();
        return false;
    }
}
