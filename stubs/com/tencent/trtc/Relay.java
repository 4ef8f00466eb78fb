// Part of the LiteAV TRTC stand-in (not an SDK class): JSON calls to the stand-in server's /trtc
// endpoints ({"code":0,"msg":"ok","data":...}); base URL from standin.StandIn.server().
package com.tencent.trtc;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandIn;

final class Relay {
    private Relay() {
    }

    static Object post(String path, JSONObject body) throws IOException {
        return call("POST", path, body.toString());
    }

    static Object get(String path) throws IOException {
        return call("GET", path, null);
    }

    private static Object call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.server() + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        c.disconnect();
        try {
            JSONObject reply = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            if (reply.optInt("code", -1) != 0) {
                throw new IOException(method + " " + path + ": " + reply.optString("msg"));
            }
            return reply.opt("data");
        } catch (JSONException e) {
            throw new IOException(method + " " + path + ": HTTP " + status, e);
        }
    }
}
