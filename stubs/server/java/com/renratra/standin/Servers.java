/*
 * Stand-in for the outside servers the app talks to: ads-host.example (ad list and icons),
 * soap-host.example (SOAP 1.1 GetDailyAppData), the video pages of www.dailymotion.com, tune.pk,
 * player.vimeo.com (config), m.facebook.com (story.php) and www.instagram.com (posts), and the media
 * files they point to (/media/NAME on every host). Replies are worked out from the request and the
 * data in stubs/server/data (catalogue.tsv, ads.tsv). Plain http on 127.0.0.1:80, https on :443;
 * the host names reach it through the JVM's hosts file (stubs/server/hosts).
 * HTTPS host names (SAN of target/standin.jks): www.instagram.com, player.vimeo.com, vimeo.com,
 * tune.pk, www.dailymotion.com, m.facebook.com.
 */
package com.renratra.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Serves made-up pages, JSON, SOAP replies and media over HTTP and HTTPS on the loopback. Every
 * request is routed by its Host header and path, and the catalogue and ads tables are read again
 * for each one. Unlike the real sites, every image it returns is a 64x64 PNG in a single colour
 * taken from the hash of the requested name, and no video it returns holds any real footage.
 */
public final class Servers {
    private static boolean started;

    /** Starts both servers once per JVM; a port already taken means they are up already. */
    public static synchronized void start() {
        if (started) return;
        try {
            InetAddress lo = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            char[] pw = "standin".toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(System.getProperty("standin.keystore", "target/standin.jks")), pw), pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http.createContext("/", Servers::handle);
            https.createContext("/", Servers::handle);
            // the servers' threads inherit daemon from the starting thread, so they never hold the JVM open
            Thread starter = new Thread(() -> { http.start(); https.start(); });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> { http.stop(0); https.stop(0); }));
        } catch (BindException e) {
            // already listening: started by another class loader or process of this run
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static void handle(HttpExchange x) throws IOException {
        try {
            String host = x.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String base = (x instanceof HttpsExchange ? "https://" : "http://") + host;
            String[] p = x.getRequestURI().getPath().split("/");
            List<String[]> cat = rows("catalogue.tsv");
            if (p.length == 3 && p[1].equals("media")) {
                media(x, p[2], cat);
            } else if (host.equals("ads-host.example") && p.length >= 3 && p[1].equals("videoplayerads")) {
                ads(x, p);
            } else if (host.equals("soap-host.example") && p.length == 2 && p[1].equals("DataService.asmx")) {
                soap(x, cat);
            } else if (host.equals("m.facebook.com") && p.length == 2 && p[1].equals("story.php")) {
                String id = "";
                String q = x.getRequestURI().getRawQuery();
                for (String kv : (q == null ? "" : q).split("&")) {
                    if (kv.startsWith("story_fbid=")) id = kv.substring(11);
                }
                page(x, find(cat, host, id), base);
            } else if (p.length >= 3 && p[1].equals(host.equals("www.instagram.com") ? "p" : "video")
                    && (!host.equals("player.vimeo.com") || p.length == 4 && p[3].equals("config"))) {
                page(x, find(cat, host, p[2]), base);
            } else {
                send(x, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(x, 500, "text/plain", e.toString());
        } finally {
            x.close();
        }
    }

    /** Writes the page of a catalogue entry the way its site's page carries it. */
    static void page(HttpExchange x, String[] e, String base) throws IOException {
        if (e == null) {
            send(x, 404, "text/plain", "no such video");
            return;
        }
        if (e[3].isEmpty()) {
            send(x, 410, "text/plain", "video removed");
            return;
        }
        String id = e[1], title = e[2], media = base + "/media/" + id;
        String[] qs = e[3].split(",");
        StringBuilder b = new StringBuilder();
        switch (e[0]) {
            case "www.dailymotion.com":
                // In this stub the .m3u8 links written here get a 404, because media() only
                // answers .png and .mp4 names; Dailymotion's own playlist links return HLS
                // playlists.
                b.append("{\"auto\":[{\"type\":\"application/x-mpegURL\",\"url\":").append(q(media + ".m3u8")).append("}]");
                for (String s : qs) {
                    String name = s.replace("*", "");
                    b.append(",\"").append(name).append("\":[{\"type\":\"application/x-mpegURL\",\"url\":")
                            .append(q(media + "-" + name + ".m3u8")).append('}');
                    if (!s.endsWith("*")) {
                        b.append(",{\"type\":\"video/mp4\",\"url\":").append(q(media + "-" + s + ".mp4")).append('}');
                    }
                    b.append(']');
                }
                html(x, title + " - Dailymotion", "", "<script>window.__PLAYER_CONFIG__ = {\"metadata\":{\"id\":" + q(id)
                        + ",\"title\":" + q(title) + ",\"qualities\":" + b + "}}};</script>");
                return;
            case "tune.pk":
                for (String s : qs) {
                    b.append(b.length() == 0 ? "" : ",").append("{\"file\":").append(q(media + "-" + s + ".mp4")).append(",\"label\":").append(q(s)).append('}');
                }
                html(x, title + " | Tune.pk", "", "<h1>" + esc(title) + "</h1><script>var player = {\"sources\":[" + b
                        + "],\"configurations\":{\"autostart\":false}};</script>");
                return;
            case "player.vimeo.com":
                for (String s : qs) {
                    b.append(b.length() == 0 ? "" : ",").append("{\"url\":").append(q(media + "-" + s + ".mp4")).append(",\"quality\":").append(q(s)).append('}');
                }
                send(x, 200, "application/json", "{\"request\":{\"files\":{\"progressive\":[" + b + "]}},\"video\":{\"id\":" + id + ",\"title\":" + q(title) + "}}");
                return;
            case "m.facebook.com":
                for (String s : qs) {
                    if (s.equals("photo")) continue;
                    String src = (media + "-" + s + ".mp4").replace("/", "\\/");
                    b.append("<div data-sigil=\"inlineVideo\" data-store=\"{&quot;videoID&quot;:&quot;").append(id).append("&quot;,&quot;src&quot;:&quot;")
                            .append(src).append("&quot;,&quot;width&quot;:640,&quot;height&quot;:360}\"></div>");
                }
                html(x, title + " | Facebook", "", b.toString());
                return;
            default:
                boolean photo = qs[0].equals("photo");
                html(x, title + " \u2022 Instagram", "<meta property=\"og:title\" content=\"" + esc(title) + "\"><meta property=\"og:type\" content=\""
                        + (photo ? "instapp:photo" : "video") + "\"><meta property=\"og:image\" content=\"" + media + ".png\">"
                        + (photo ? "" : "<meta property=\"og:video\" content=\"" + media + "-" + qs[0] + ".mp4\">"), "");
        }
    }

    static void ads(HttpExchange x, String[] p) throws IOException {
        List<String[]> ads = rows("ads.tsv");
        if (p.length == 3 && p[2].equals("get_all_products.php")) {
            StringBuilder b = new StringBuilder();
            for (String[] a : ads) {
                b.append(b.length() == 0 ? "" : ",").append("{\"uid\":").append(q(a[0])).append(",\"name\":").append(q(a[1])).append(",\"url\":")
                        .append(q(a[2])).append(",\"appname\":").append(q(a[3])).append(",\"icontype\":").append(q(a[4])).append('}');
            }
            send(x, 200, "application/json", ads.isEmpty() ? "{\"success\":0,\"message\":\"No products found\"}" : "{\"success\":1,\"products\":[" + b + "]}");
            return;
        }
        for (String[] a : ads) {
            if (p.length == 4 && p[2].equals("image") && p[3].equals(a[1])) {
                send(x, 200, "image/png", png(a[1]));
                return;
            }
        }
        send(x, 404, "text/plain", "not found");
    }

    /** SOAP 1.1 GetDailyAppData: the DailyMotion entries whose title holds Par2, as a JSON array string. */
    static void soap(HttpExchange x, List<String[]> cat) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document d = f.newDocumentBuilder().parse(x.getRequestBody());
        Node par1 = d.getElementsByTagNameNS("*", "Par1").item(0), par2 = d.getElementsByTagNameNS("*", "Par2").item(0);
        String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
        if (d.getElementsByTagNameNS("*", "GetDailyAppData").getLength() == 0 || par1 == null || par1.getTextContent().isEmpty() || par2 == null) {
            send(x, 500, "text/xml; charset=utf-8", env + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>GetDailyAppData needs Par1 and Par2"
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        String word = par2.getTextContent().toLowerCase(Locale.ROOT);
        StringBuilder b = new StringBuilder();
        for (String[] e : cat) {
            if (e[0].equals("www.dailymotion.com") && e[2].toLowerCase(Locale.ROOT).contains(word)) {
                b.append(b.length() == 0 ? "" : ",").append("{\"Link\":").append(q("http://www.dailymotion.com/video/" + e[1])).append(",\"tilte\":")
                        .append(q(e[2])).append(",\"img\":").append(q("http://www.dailymotion.com/media/" + e[1] + ".png")).append('}');
            }
        }
        send(x, 200, "text/xml; charset=utf-8", env + "<GetDailyAppDataResponse xmlns=\"http://tempuri.org/\"><GetDailyAppDataResult>"
                + esc("[" + b + "]") + "</GetDailyAppDataResult></GetDailyAppDataResponse></soap:Body></soap:Envelope>");
    }

    /** ID.png is an entry's image, ID-QUALITY.mp4 one of its videos (a few KB, larger for higher qualities). */
    static void media(HttpExchange x, String name, List<String[]> cat) throws IOException {
        for (String[] e : cat) {
            if (name.equals(e[1] + ".png")) {
                send(x, 200, "image/png", png(name));
                return;
            }
            for (String s : e[3].split(",")) {
                if (!s.equals("photo") && name.equals(e[1] + "-" + s + ".mp4")) {
                    // Unlike a real video from these sites, this body is no playable movie. It is
                    // a 24-byte ftyp box followed by one free box that fills the rest, with no
                    // movie data. Its size is 2048 bytes plus 8 per unit of the number formed by
                    // the quality's digits. For example, "720" gives 2048 + 5760 = 7808 bytes, and
                    // a quality with no digits gives 2048.
                    byte[] b = new byte[2048 + 8 * Integer.parseInt("0" + s.replaceAll("\\D", ""))];
                    ByteBuffer.wrap(b).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                            .put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(b.length - 24).put("free".getBytes(StandardCharsets.US_ASCII));
                    send(x, 200, "video/mp4", b);
                    return;
                }
            }
        }
        send(x, 404, "text/plain", "no such file");
    }

    static String[] find(List<String[]> cat, String host, String id) {
        for (String[] e : cat) {
            if (e[0].equals(host) && e[1].equals(id)) return e;
        }
        return null;
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.data", "stubs/server/data"), file))) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    /** A small solid PNG whose colour follows its name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void html(HttpExchange x, String title, String head, String body) throws IOException {
        send(x, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>" + head
                + "</head><body>" + body + "</body></html>");
    }

    static void send(HttpExchange x, int code, String type, String body) throws IOException {
        send(x, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** HEAD gets the headers (Content-Length included) without the body. */
    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        if (x.getRequestMethod().equals("HEAD")) {
            x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            x.sendResponseHeaders(code, -1);
        } else {
            x.sendResponseHeaders(code, body.length);
            x.getResponseBody().write(body);
        }
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
