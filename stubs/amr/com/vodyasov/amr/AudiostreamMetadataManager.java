/*
 * Replacement for the com.vodyasov.amr stream metadata reader (not served). It opens the stream URL
 * with "Icy-MetaData: 1" and the chosen user agent, reports the icy headers, then reads the
 * metadata block after every icy-metaint audio bytes and hands each StreamTitle to
 * onNewStreamTitle on the main thread, until stop() or the end of the stream.
 */
package com.vodyasov.amr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudiostreamMetadataManager {

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';", Pattern.DOTALL);
    private static AudiostreamMetadataManager instance;

    private Uri uri;
    private OnNewMetadataListener listener;
    private UserAgent userAgent = UserAgent.WINDOWS_MEDIA_PLAYER;
    private Reader reader;

    public static synchronized AudiostreamMetadataManager getInstance() {
        if (instance == null) {
            instance = new AudiostreamMetadataManager();
        }
        return instance;
    }

    public AudiostreamMetadataManager setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public AudiostreamMetadataManager setOnNewMetadataListener(OnNewMetadataListener listener) {
        this.listener = listener;
        return this;
    }

    public AudiostreamMetadataManager setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** Starts reading the stream set with setUri, after stopping the reader of an earlier start. */
    public void start() {
        stop();
        reader = new Reader(uri.toString(), userAgent, listener);
        reader.start();
    }

    public void stop() {
        if (reader != null) {
            reader.stopped = true;
            reader.interrupt();
            reader = null;
        }
    }

    private static class Reader extends Thread {
        private final String url;
        private final UserAgent userAgent;
        private final OnNewMetadataListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        volatile boolean stopped;

        Reader(String url, UserAgent userAgent, OnNewMetadataListener listener) {
            this.url = url;
            this.userAgent = userAgent;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Icy-MetaData", "1");
                connection.setRequestProperty("User-Agent", userAgent.value);
                DataInputStream in = new DataInputStream(connection.getInputStream());
                final HttpURLConnection headers = connection;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNewHeaders(url, header(headers, "icy-notice1"), header(headers, "icy-name"),
                                header(headers, "icy-genre"), header(headers, "icy-url"), header(headers, "icy-pub"));
                    }
                });
                int metaint = Integer.parseInt(connection.getHeaderField("icy-metaint"));
                byte[] audio = new byte[metaint];
                while (!stopped) {
                    in.readFully(audio);
                    byte[] block = new byte[in.readUnsignedByte() * 16];
                    in.readFully(block);
                    Matcher title = STREAM_TITLE.matcher(new String(block, StandardCharsets.UTF_8));
                    if (title.find()) {
                        final String streamTitle = title.group(1);
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onNewStreamTitle(url, streamTitle);
                            }
                        });
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.d("AudiostreamMetadata", url + ": " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static List<String> header(HttpURLConnection connection, String name) {
            String value = connection.getHeaderField(name);
            return value == null ? Collections.<String>emptyList() : Collections.singletonList(value);
        }

        private void deliver(final Runnable runnable) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        runnable.run();
                    }
                }
            });
        }
    }
}
