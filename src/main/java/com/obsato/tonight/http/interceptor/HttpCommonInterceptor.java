/*
 * Adds a fixed set of query parameters to every outgoing request URL as an OkHttp interceptor. The
 * Builder seeds a shared map with caller-supplied pairs. On each intercept the same map is first
 * refreshed with the 21 common keys, including the current user id and login token, and then every
 * entry is copied into the URL before the request moves down the chain. The Builder and intercept
 * both lock on the interceptor instance, so map writes and the URL rewrite do not interleave.
 */
package com.obsato.tonight.http.interceptor;

import com.obsato.tonight.http.XBHttpConfig;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.GlobalContext;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCommonInterceptor implements Interceptor {

    /**
     * Entries live for the interceptor's lifetime. A Builder value whose key matches one of the
     * common keys is overwritten by addAtomParam before the first request uses it.
     */
    private Map<String,String> mHeaderParamsMap = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (GlobalContext.isDebug()){
            Logger.i("add common body");
        }
        Request request;
        // Refresh and copy share one lock, so a concurrent request cannot change the map between
        // the two steps. chain.proceed runs outside the lock, so network I/O does not hold up
        // other requests.
        synchronized (this) {
            addAtomParam();
            request = addParam(chain.request());
        }

        return chain.proceed(request);
    }

    private Request addParam(Request request) {
        if (mHeaderParamsMap.size() > 0) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();

            for (Map.Entry<String, String> entry : mHeaderParamsMap.entrySet()) {
                // setEncodedQueryParameter removes any values already present for that key. A uid
                // already in the URL therefore ends up with the map's value, and the value is
                // taken as already encoded.
                urlBuilder.setEncodedQueryParameter(entry.getKey(), entry.getValue());
            }

            // Method and body are carried over unchanged; only the URL differs.
            request = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(urlBuilder.build())
                    .build();
        }
        return request;
    }

    public static class Builder {
        HttpCommonInterceptor mHttpCommonInterceptor;

        public Builder() {
            mHttpCommonInterceptor = new HttpCommonInterceptor();
        }

        public Builder addHeaderParams(String key, String value) {
            synchronized (mHttpCommonInterceptor) {
                mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
            }
            return this;
        }

        public Builder addHeaderParams(String key, int value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        /**
         * Numeric overloads go through String.valueOf, so 1.5f is stored as "1.5".
         */
        public Builder addHeaderParams(String key, float value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, long value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, double value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        /**
         * Returns the same instance each time, so addHeaderParams calls made on this Builder after
         * build still change that interceptor.
         */
        public HttpCommonInterceptor build() {
            return mHttpCommonInterceptor;
        }
    }

    private void addAtomParam(){
        mHeaderParamsMap.put("lc","0000000000000001");
        mHeaderParamsMap.put("cc","");
        mHeaderParamsMap.put("cv","CA1.1.00_Android");
        mHeaderParamsMap.put("proto","");
        mHeaderParamsMap.put("idfa","");
        mHeaderParamsMap.put("idfv","");
        mHeaderParamsMap.put("devi", XBHttpConfig.devi);
        mHeaderParamsMap.put("osversion","");
        mHeaderParamsMap.put("ua","");
        mHeaderParamsMap.put("imei","");
        mHeaderParamsMap.put("imsi","");
        mHeaderParamsMap.put("uid", UserManager.ins().getStringUid());
        mHeaderParamsMap.put("login_token",UserManager.ins().getLoginToken());
        mHeaderParamsMap.put("conn","");
        mHeaderParamsMap.put("mtid","");
        mHeaderParamsMap.put("mtxid","");
        mHeaderParamsMap.put("logid","");
        mHeaderParamsMap.put("s_sg","");
        mHeaderParamsMap.put("s_sc","");
        mHeaderParamsMap.put("s_st","");
        mHeaderParamsMap.put("wx_id","WECHAT_APP_ID_PLACEHOLDER");
    }
}
