// Stand-in for the app's backend and its file storage (not the real services): upload slots
// (/cos/get_upload_url), the PUT of the bytes, the GETs of stored files, placeholder pictures for
// the seed's /static/ URLs, the static pages /agreement.html and /share/record, and the update
// file under /download/ (the hot-update offer's URL), whose bytes are this stand-in's placeholder,
// not an app build.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.server.State.map;

final class Files {
    private Files() {
    }

    static void register(StandInServer s) {
        State st = s.state;
        s.route("/cos/get_upload_url", true, r -> {
            String key = r.me.uid + "_" + st.hex(10);
            st.uploadSlots.add(key);
            return map("upload_info", map("upload_url", st.url + "/upload/" + key, "file_url", st.url + "/files/" + key));
        });
    }

    static void serve(StandInServer s, HttpExchange ex, String method, String path, byte[] body) throws IOException {
        State st = s.state;
        if (path.startsWith("/upload/")) {
            String key = path.substring("/upload/".length());
            boolean ok;
            synchronized (st) {
                ok = (method.equals("PUT") || method.equals("POST")) && st.uploadSlots.remove(key);
                if (ok) {
                    st.files.put(key, body);
                    String ct = ex.getRequestHeaders().getFirst("Content-Type");
                    st.fileTypes.put(key, sniff(body, ct));
                    st.log("stored upload " + key + " (" + body.length + " bytes)");
                }
            }
            send(ex, ok ? 200 : 404, "text/plain", (ok ? "" : "no such upload slot").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/")) {
            String key = path.substring("/files/".length());
            byte[] data;
            String type;
            synchronized (st) {
                data = st.files.get(key);
                type = st.fileTypes.get(key);
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, type, data);
            }
        } else if (path.startsWith("/static/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", placeholder(path));
        } else if (path.equals("/agreement.html")) {
            send(ex, 200, "text/html; charset=utf-8", page("用户协议与隐私政策",
                    "<p>本页面由测试服务器提供。使用本应用即表示您同意遵守平台规则，文明交流，不发布违法违规内容。</p>"
                            + "<p>我们仅为提供服务收集必要的信息（手机号、头像、昵称等），不会向第三方出售您的个人信息。</p>"));
        } else if (path.startsWith("/share/record")) {
            Map<String, String> q = StandInServer.parseForm(ex.getRequestURI().getRawQuery());
            String inviter = "";
            synchronized (st) {
                try {
                    State.User u = st.user(Integer.parseInt(q.getOrDefault("suid", "0")));
                    inviter = u == null ? "" : u.nick;
                } catch (NumberFormatException ignored) {
                }
            }
            send(ex, 200, "text/html; charset=utf-8", page("邀请你一起来玩",
                    (inviter.isEmpty() ? "" : "<p>" + escape(inviter) + " 邀请你加入</p>")
                            + "<p>邀请码：" + escape(q.getOrDefault("suid", "")) + "</p><p>下载应用并使用手机号登录即可。</p>"));
        } else if (path.startsWith("/download/")) {
            send(ex, 200, "application/vnd.android.package-archive",
                    "stand-in server placeholder for the update file, not an app build".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String sniff(byte[] b, String declared) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 11 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') {
            return "video/mp4";
        }
        return declared == null || declared.isEmpty() ? "application/octet-stream" : declared;
    }

    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.95f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }
}
