/*
 * Runs a two-stage podcast download off the main thread. It first fetches the decorated audio URL,
 * reading the listening session ID from the connection while progress arrives, and then fetches
 * the /metadata report with that ID sent as a cookie. Each stage goes through download, which
 * returns null on success or an error text, and that string becomes the task result passed to
 * Callback.onPostExecute on the main thread. Progress flows from download's listener through
 * publishProgress to onProgressUpdate and on to Callback.onProgressUpdate. The timeouts are read
 * on the worker thread, so set them and the callback before executing.
 */
package com.obleno.sdk;

import android.net.Uri;
import android.os.AsyncTask;

import com.obleno.sdk.cache.CacheFiles;
import com.obleno.sdk.debug.Logger;
import com.obleno.sdk.debug.LoggingBehavior;
import com.obleno.sdk.network.NetworkLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

public class PodcastDownloadTask extends AsyncTask<String, DownloadProgress, String> {
    private static final String TAG = PodcastDownloadTask.class.getSimpleName();

    /**
     * Receives byte counts while the audio stage runs, then the final result: null on success,
     * otherwise an error message.
     */
    public interface Callback {
        void onProgressUpdate(long current, long total);
        void onPostExecute(String error);
    }

    /**
     * Lets download report progress together with the live connection, so the caller can inspect
     * that connection.
     */
    private interface ProgressListener {
        void onProgress(HttpURLConnection connection, DownloadProgress progress);
    }

    private final String cacheDir;
    private Callback callback;
    /**
     * Both timeouts are in milliseconds, 5 seconds by default, and apply to every connection that
     * download opens.
     */
    private int connectTimeout = 5 * 1000;
    private int readTimeout = 5 * 1000;

    public PodcastDownloadTask(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Streams url into destinationFile in 4 KB chunks. It returns null on success or on cancel,
     * and otherwise a short error text; a non-200 status returns "Server returned HTTP n" before
     * any file is opened.
     */
    private String download(String url, String cookie, String destinationFile, ProgressListener progressListener) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (new URL(url)).openConnection();
            NetworkLogger.logRequest(url);
            // Only the metadata stage passes a cookie; the audio stage sends none.
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return String.format(Locale.US, "Server returned HTTP %d", connection.getResponseCode());
            }

            input = connection.getInputStream();
            output = new FileOutputStream(destinationFile);

            // Stays 0 when Content-Length is absent or not a number, so listeners are then given a
            // total of 0.
            long contentLength = 0;
            String contentLengthString;
            if ((contentLengthString = connection.getHeaderField("Content-Length")) != null) {
                try {
                    contentLength = Long.parseLong(contentLengthString);
                } catch (NumberFormatException ignored) {}
            }
            // This first 0-of-total report reaches the listener before any bytes are read, so it
            // sees the connection even when the body is empty.
            if (progressListener != null) {
                progressListener.onProgress(connection, new DownloadProgress(0, contentLength));
            }

            byte[] buffer = new byte[4096];
            long total = 0;
            for (;;) {
                final int count = input.read(buffer);
                if (count == -1) {
                    break;
                }

                // Checked after each read, so a cancelled task stops within one chunk and returns
                // null, leaving a partial file behind.
                if (isCancelled()) {
                    return null;
                }

                output.write(buffer, 0, count);
                total += count;

                // Example: with Content-Length 10000, reads of 4096, 4096 and 1808 bytes report
                // 4096, 8192 and 10000 of 10000.
                if (progressListener != null) {
                    progressListener.onProgress(connection, new DownloadProgress(total, contentLength));
                }
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of IOException, so this catch must come first
            // to yield the fixed message.
            return "IO timeout";
        } catch (IOException e) {
            // Falls back to toString when the exception has no message, so a failure never comes
            // back as null, which would read as success.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            // Each resource is closed on its own and close errors are ignored, so one failed close
            // neither replaces the result nor skips the disconnect.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Keeps the scheme, user info, host and port of the audio URL, but replaces the path with
     * /metadata and the query with reporting=true, and drops the fragment. A port of -1 is left
     * out. Throws if audioUrl is not a valid URI.
     */
    private String buildMetadataUrl(String audioUrl) throws URISyntaxException {
        URI uri = new URI(audioUrl);
        return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), "/metadata", "reporting=true", null).toString();
    }

    /**
     * Obtains the listeningSessionID query parameter from an ad-decorated URL
     *
     * @param decoratedUrl the ad-decorated URL
     * @return the `listeningSessionID` query parameter from the URL if it exists, null otherwise.
     */
    private String getListeningSessionId(String decoratedUrl) {
        Uri uri = Uri.parse(decoratedUrl);
        return uri.getQueryParameter("listeningSessionID");
    }

    /**
     * Returns null when both stages succeed; otherwise the audio stage's error, a missing-session
     * message, or the error from the last metadata attempt. Only urls[0] is used.
     */
    protected String downloadPodcast(String... urls) {
        final String metadataUrl;
        try {
            metadataUrl = buildMetadataUrl(urls[0]);
            Logger.log(LoggingBehavior.INFORMATIONAL, TAG, "downloadPodcastFromURL", Logger.Category.AUDIO_STREAM_ACCESS, new HashMap<String, Object>() {{
                put("url", metadataUrl);
            }});
        } catch (URISyntaxException e) {
            return e.getMessage();
        }

        // A single-element array, so the anonymous listener can write the session ID back to this
        // method.
        final String[] sessionId = new String[1];
        sessionId[0] = null;

        String err;
        // Live reporting is switched on in the configuration handed to OblenoSDK.decorateURL,
        // which builds the audio request URL.
        OblenoPlaybackSessionConfiguration oblenoPlaybackSessionConfiguration = new OblenoPlaybackSessionConfiguration();
        oblenoPlaybackSessionConfiguration.enableLiveReporting = true;
        if ((err = download(OblenoSDK.decorateURL(urls[0], oblenoPlaybackSessionConfiguration), null, cacheDir, new ProgressListener() {
            @Override
            public void onProgress(HttpURLConnection connection, DownloadProgress progress) {
                // Only the first progress call, made right after the headers, reads the session
                // ID. It is taken from the connection's URL rather than from the string that was
                // passed in.
                if (sessionId[0] == null) {
                    sessionId[0] = getListeningSessionId(connection.getURL().toString());
                }
                publishProgress(progress);
            }
        })) != null) {
            return err;
        }

        // Without a session ID the metadata request has no AISSessionId cookie, so the task
        // reports the error and stops here.
        if (sessionId[0] == null || sessionId[0].isEmpty()) {
            final String errMsg = "no sessionId found to use in VAST request";
            OblenoSDK.reportError(errMsg);
            return errMsg;
        }

        // Makes up to three attempts and stops at the first success. Example: failures on attempts
        // 0 and 1 report messages ending in ", retrying". A third failure is reported without that
        // suffix, and its error is returned.
        for (int i = 0; i < 3; i ++) {
            // No progress listener is passed, so the metadata download publishes no progress.
            final String destination = CacheFiles.getMetadataFilePath(cacheDir);
            err = download(metadataUrl, "AISSessionId=" + sessionId[0], destination, null);
            if (err == null) {
                break;
            } else {
                String errorString = "Unable to download VAST: " + err;
                if (i < 2) {
                    errorString += ", retrying";
                }
                OblenoSDK.reportError(errorString);
                Logger.log(LoggingBehavior.ERRORS, TAG, errorString);
            }
        }

        return err;
    }

    /**
     * Runs from onPostExecute on the main thread; when no callback is set, the result is dropped.
     */
    protected void notifyResult(String err) {
        if (callback != null) {
            callback.onPostExecute(err);
        }
    }

    /**
     * Forwards each value in the varargs batch to the callback as a separate call.
     */
    protected void notifyProgress(DownloadProgress... progress) {
        super.onProgressUpdate(progress);
        if (callback != null) {
            for (DownloadProgress p : progress) {
                callback.onProgressUpdate(p.current, p.total);
            }
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return downloadPodcast(strings);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);
    }

    @Override
    protected void onProgressUpdate(DownloadProgress[] values) {
        notifyProgress(values);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Read in download each time a connection is opened.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
