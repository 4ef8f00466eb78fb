/*
 * Checks each response after the rest of the chain has run. When the body is uncompressed,
 * readable text holding a JSON object, it reads the integer code to decide whether to show a
 * dialog on the main thread. The body is buffered and read through a clone, so the response passed
 * back still has its full, unread body. Any case it cannot inspect, such as a compressed or binary
 * body, an unsupported charset, non-JSON text or a missing field, returns the response as is. The
 * response object itself is never altered.
 */
package com.obsato.tonight.http.interceptor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prinetix.lib.utils.image.AppManager;
import com.obsato.tonight.ui.activity.LoginActivity;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.GlobalContext;
import com.orhanobut.logger.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpEngine;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回值拦截器
 */

public class HttpResponseInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Proceeds first, so everything below looks at the server's answer to this request.
        Response response = chain.proceed(chain.request());

        ResponseBody responseBody = response.body();
        // Read before buffering; -1 means the length is unknown. Only 0 skips the JSON step, so a
        // chunked body of unknown length is still parsed.
        long contentLength = responseBody.contentLength();

        // hasBody is false for a HEAD request or a 204 or 304 status. bodyEncoded is true for a
        // compressed body, whose bytes would not parse as text.
        if (HttpEngine.hasBody(response) && !bodyEncoded(response.headers())) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer,
            // stopping at end of stream instead of failing.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Uses the charset from Content-Type, falling back to UTF-8 when none is
                    // given.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return response ;
                }
            }

            if (!isPlaintext(buffer)) {
                if (GlobalContext.isDebug()){
                    Logger.i("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                }
                return response ;
            }

            if (contentLength != 0) {
                // Reading from the clone leaves the original buffer unconsumed, so later readers
                // of the response still get every byte.
                String result = buffer.clone().readString(charset);
                if (GlobalContext.isDebug()){
                    Logger.i("HTTP","获取到response的body的string字符串 result="+result);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw JSONException when a field is missing, so a body
                    // without both code and msg returns before any dialog is shown.
                    int code = jsonObject.getInt("code");
                    final String msg = jsonObject.getString("msg");
                    switch (code){
                        case 604:
                        case 614:
                            // intercept may run on any thread, and Android UI must be touched on
                            // the main thread, so the dialog is posted to the main looper.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showOfflineDialog();
                                }
                            });
                            break;
                        case 900:
                            Handler prohibitionHandler = new Handler(Looper.getMainLooper());
                            prohibitionHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // msg is final so the Runnable can capture it; the server's
                                    // text is shown exactly as received.
                                    DialogUtil.showProhibitionDialog(msg);
                                }
                            });
                            break;
                        case 999:
                        case 611:
                        case 612:
                            Handler handler2 = new Handler(Looper.getMainLooper());
                            handler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showOfflineDialog();
                                }
                            });
                            break;
                        // Any other code passes through with no side effect.
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    return response;
                }
            }
            if (GlobalContext.isDebug()){
                Logger.i("<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }

        return response;
    }

    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // Example: a 200-byte body copies 64 bytes, while a 10-byte body copies all 10.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // At most 16 code points are checked. A control character other than whitespace
                // marks the body as binary, while tab, newline and carriage return are accepted.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or "identity" in any letter case counts as unencoded; any other value,
        // such as gzip, skips inspection.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private void gotoLoginView() {
        Intent intent = new Intent(AppManager.getInstance().currentActivity(), LoginActivity.class);
        AppManager.getInstance().currentActivity().startActivity(intent);
        AppManager.getInstance().currentActivity().finish();
    }

    class ReqRefreshTokenParam{
        public String access_token;
        public String refresh_token;
    }

}
