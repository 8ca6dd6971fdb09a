/*
 * Runs downloads on one shared background thread, so requests are handled one at a time in the
 * order download is called. Each task streams the HTTP body into dir/name while reporting percent
 * progress, then reports 100 and success; an IOException, including a status other than 200,
 * deletes the file and goes to onError. Every listener callback runs on the executor's thread.
 */
package com.hh.wifispeed.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into a file on a background thread. The listener is called on that thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String dir, final String name, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, name);
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Turning the status into an IOException lets the catch below handle it like a
                    // network failure.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // This is -1 when the server sends no length; then no progress is reported
                    // until the final 100.
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Example: 4096 of 16384 bytes gives 25.
                                listener.onProgress((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onProgress(100);
                    listener.onSuccess(file);
                } catch (IOException e) {
                    // Removes what was written so a failed download leaves no partial file.
                    file.delete();
                    listener.onError(e);
                }
            }
        });
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onError(Exception e);

        void onSuccess(File file);
    }
}
