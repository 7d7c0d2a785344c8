package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

/** The backend stand-in on its own: login, store, list, detail, toggle, delete, upload, seed. */
public class BackendTest {
    private final Backend backend = Backend.start();
    private String token = "";

    @After
    public void stop() {
        backend.stop();
    }

    @SuppressWarnings("deprecation")
    private JsonObject call(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("to", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            for (int n; (n = in.read()) >= 0; ) b.write(n);
            String s = b.toString("UTF-8");
            return path.startsWith("files/") ? null : new JsonParser().parse(s).getAsJsonObject();
        }
    }

    private JsonObject form(String path, String form) throws Exception {
        return call("POST", path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void storesListsTogglesDeletesAndUploads() throws Exception {
        assertEquals(5000, form("cas/pub/goods", "title=bike").get("result").getAsInt());
        JsonObject login = call("POST", "cas/login/mobile_login?mobile=13800000000", null, null);
        token = login.getAsJsonObject("data").get("accesstoken").getAsString();
        String uid = login.getAsJsonObject("data").getAsJsonObject("userinfo").get("uid").getAsString();

        JsonObject sent = form("cas/pub/goods", "title=bike&images=%5B%7B%22url%22%3A%22u%22%7D%5D");
        assertEquals(1, sent.get("result").getAsInt());
        String id = sent.getAsJsonObject("data").get("id").getAsString();
        JsonObject list = call("GET", "bm/bm/goods?id=0", null, null).getAsJsonObject("data");
        assertEquals(id, list.get("cursor").getAsString());
        assertEquals("bike", list.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
        JsonObject detail = call("GET", "bm/content/goods?id=" + id, null, null).getAsJsonObject("data");
        assertEquals(uid, detail.get("uid").getAsString());
        assertEquals("u", detail.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString());

        call("POST", "cas/idol/follow?auid=" + uid, null, null);
        assertEquals(1, call("GET", "cas/user/get_user_info?uid=" + uid, null, null)
                .getAsJsonObject("data").get("is_follow").getAsInt());
        call("POST", "cas/idol/cancel_follow?auid=" + uid, null, null);
        assertEquals(0, call("GET", "cas/user/get_user_info?uid=" + uid, null, null)
                .getAsJsonObject("data").get("is_follow").getAsInt());

        call("GET", "cas/pub/goods_del?id=" + id, null, null);
        assertEquals(0, backend.stored("/cas/pub/goods").size());

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        String url = call("POST", "upload", "image/png", png).getAsJsonObject("data").get("url").getAsString();
        assertArrayEquals(png, backend.file(url));

        backend.seed("/bm/index/category", "[{\"id\":\"7\",\"title\":\"local\"}]");
        assertEquals("7", call("GET", "bm/index/category", null, null).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
    }
}
