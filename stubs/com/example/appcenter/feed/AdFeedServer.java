// Stand-in for the maker's ad feed server at apps.example, which can't be had here: serves on loopback
// the feed that SplashHomeActivity.readResponse parses, built from the apps it is given, and an icon and a
// full-screen image for each. The app reaches it as a proxy, through the JVM's http.proxyHost and http.proxyPort.
package com.example.appcenter.feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AdFeedServer {
    private static final String FEED_PATH = "/artwork_apps/api/AdvertiseNewApplications/";
    private static final String IMAGE_PATH = "/images/";

    private final Map<String, String> apps = new LinkedHashMap<>();
    private HttpServer server;

    /** Each app as "package.name=Shown name". */
    public AdFeedServer(String... apps) {
        for (String app : apps) {
            String[] parts = app.split("=", 2);
            this.apps.put(parts[0], parts[1]);
        }
    }

    /** Starts on a free loopback port, points this JVM's HTTP proxy at it and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(FEED_PATH)) {
                reply(exchange, "application/json", feed().toString().getBytes("UTF-8"));
            } else if (path.startsWith(IMAGE_PATH) && path.endsWith(".png")
                    && apps.containsKey(path.substring(IMAGE_PATH.length(), path.length() - 4).replaceAll("_full$", ""))) {
                reply(exchange, "image/png", image(path));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String imageUrl(String packageName, String suffix) {
        return "http://apps.example" + IMAGE_PATH + packageName + suffix + ".png";
    }

    private static String storeLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    private JSONObject feed() throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray subCategory = new JSONArray();
        int position = 0;
        for (Map.Entry<String, String> app : apps.entrySet()) {
            position++;
            data.put(new JSONObject()
                    .put("app_link", storeLink(app.getKey()))
                    .put("thumb_image", imageUrl(app.getKey(), ""))
                    .put("full_thumb_image", imageUrl(app.getKey(), "_full"))
                    .put("package_name", app.getKey())
                    .put("name", app.getValue()));
            subCategory.put(new JSONObject()
                    .put("id", String.valueOf(position))
                    .put("app_id", String.valueOf(position))
                    .put("position", String.valueOf(position))
                    .put("name", app.getValue())
                    .put("icon", imageUrl(app.getKey(), ""))
                    .put("star", "5")
                    .put("installed_range", "1000+")
                    .put("app_link", storeLink(app.getKey()))
                    .put("banner", imageUrl(app.getKey(), "_full")));
        }
        JSONObject category = new JSONObject().put("id", "1").put("name", "Apps").put("is_active", "1").put("sub_category", subCategory);
        String first = apps.isEmpty() ? "" : apps.keySet().iterator().next();
        return new JSONObject()
                .put("status", "1")
                .put("data", data)
                .put("app_center", new JSONArray().put(category))
                .put("home", new JSONArray().put(category))
                .put("more_apps", new JSONArray().put(new JSONObject().put("sub_category", subCategory)))
                .put("native_add", new JSONObject().put("image", imageUrl(first, "_full")).put("playstore_link", storeLink(first)));
    }

    /** A plain square in a colour of the image's own, as an app's art stand-in. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
