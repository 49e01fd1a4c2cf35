/*
 * Replacement for the servers the apps name (not the real ones): the rcnradio station list
 * (radio-list.example), the guatemalaradio station list over HTTPS (stations.example), the radio
 * streams with ICY metadata (streams.example), station logos and artist images (images.example)
 * and last.fm's artist.getinfo (ws.audioscrobbler.com). It listens on 127.0.0.1 ports 80 and 443;
 * the JVM that talks to it resolves those names through the hosts file beside this module
 * (-Djdk.net.hosts.file=stubs/servers/hosts). Its data are the files beside this class.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServers implements HttpHandler {

    /** Audio bytes between two ICY metadata blocks. */
    public static final int METAINT = 16000;
    /** One MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, joint stereo, 417 bytes. */
    private static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    private static boolean started;
    /** While true, the station lists answer 503, as a server that is down. */
    public static volatile boolean listsDown;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Serving on 127.0.0.1:80 and :443; Ctrl-C stops.");
    }

    /** Starts both servers once per JVM; a port already served by an earlier start is left as it is. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        } catch (BindException alreadyServed) {
            started = true;
            return;
        }
        http.createContext("/", new StubServers());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        SSLContext ssl = selfSignedContext("stations.example");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new StubServers());
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        // The client side of this JVM trusts the certificate made above.
        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        started = true;
    }

    private static SSLContext selfSignedContext(String host) throws Exception {
        File store = File.createTempFile("stub-servers", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "changeit".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", host, "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(pass)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            if (listsDown && path.endsWith(".xml")) {
                send(exchange, 503, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("radio-list.example") && path.equals("/stationlistIOS.xml")) {
                send(exchange, "text/xml; charset=utf-8", data("rcnradio-stations.xml"));
            } else if (host.equals("stations.example") && path.equals("/apps/list/stationlistadswizz.xml")) {
                // No charset: a client takes HTTP's default for text, ISO-8859-1.
                send(exchange, "text/xml", data("guatemalaradio-stations.xml"));
            } else if (host.equals("streams.example") && path.endsWith(".mp3")) {
                stream(exchange, path.substring(1, path.length() - 4));
            } else if (host.equals("images.example") && path.endsWith(".png")) {
                send(exchange, "image/png", png(path));
            } else if (host.equals("ws.audioscrobbler.com") && path.equals("/2.0/")) {
                send(exchange, "application/json", artistInfo(exchange.getRequestURI().getRawQuery()));
            } else {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] data(String name) throws IOException {
        try (InputStream in = StubServers.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static Properties properties(String name) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = StubServers.class.getResourceAsStream(name)) {
            properties.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return properties;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A finite stream of MP3 frames: METAINT audio bytes before each title of the station in
     * stream-titles.properties. With "Icy-MetaData: 1" each title follows as an ICY block.
     */
    private static void stream(HttpExchange exchange, String station) throws IOException {
        // Unlike a live radio stream, which does not end, this body is finite: the whole response
        // is built in memory and sent with a known length, ending after the last title.
        String titles = properties("stream-titles.properties").getProperty(station);
        if (titles == null) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        long audio = 0;
        for (String title : titles.split(";")) {
            for (int i = 0; i < METAINT; i++, audio++) {
                body.write(FRAME[(int) (audio % FRAME.length)]);
            }
            if (icy) {
                byte[] text = ("StreamTitle='" + title.trim() + "';").getBytes(StandardCharsets.UTF_8);
                int blocks = (text.length + 15) / 16;
                body.write(blocks);
                body.write(text);
                body.write(new byte[blocks * 16 - text.length]);
            }
        }
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
        exchange.getResponseHeaders().set("icy-name", station);
        send(exchange, "audio/mpeg", body.toByteArray());
    }

    /** A 64x64 PNG of one colour taken from the file name, so each image looks different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xFF) / 255f, 0.7f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** last.fm's artist.getinfo JSON for an artist in artists.properties, its error 6 otherwise. */
    private static byte[] artistInfo(String query) throws IOException {
        String artist = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("artist=")) {
                artist = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        String image = artist == null ? null : properties("artists.properties").getProperty(artist);
        String json;
        if (image == null) {
            json = "{\"error\":6,\"message\":\"The artist you supplied could not be found\",\"links\":[]}";
        } else {
            StringBuilder images = new StringBuilder();
            String[] sizes = {"small", "medium", "large", "extralarge", "mega"};
            for (int i = 0; i < sizes.length; i++) {
                images.append(i == 0 ? "" : ",").append("{\"#text\":\"").append(image)
                        .append("\",\"size\":\"").append(sizes[i]).append("\"}");
            }
            // last.fm's real answer carries more fields, such as the artist's url, bio and stats;
            // this one has only the name and the same image URL at every size.
            json = "{\"artist\":{\"name\":\"" + artist + "\",\"image\":[" + images + "]}}";
        }
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
