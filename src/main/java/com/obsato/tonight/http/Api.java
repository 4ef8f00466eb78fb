package com.obsato.tonight.http;

import com.obsato.tonight.http.interceptor.HttpCommonInterceptor;
import com.obsato.tonight.http.interceptor.HttpResponseInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's host and the shared XBService client.
 * All three hosts come from one setting: the system property "xb.server", else the environment
 * variable XB_SERVER, else http://127.0.0.1:18080. URL_HOST and URL_HOST_DEBUG have no trailing
 * slash (callers append "/path").
 * It is read once, when this class is first used.
 */
public class Api {
    public static final String URL_HOST = readHost();
    public static final String URL_HOST_DEBUG = URL_HOST;
    /** Base URL of RetrofitApi (IService); Retrofit wants it to end with '/'. */
    public static final String URL_HOST_RELEASE = URL_HOST + "/";

    public static XBService sDefaultService = new Retrofit.Builder()
            .baseUrl(URL_HOST + "/")
            .client(new OkHttpClient.Builder()
                    .addInterceptor(new HttpCommonInterceptor.Builder().build())
                    .addInterceptor(new HttpResponseInterceptor())
                    .build())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XBService.class);

    private static String readHost() {
        String host = System.getProperty("xb.server");
        if (host == null || host.trim().isEmpty()) {
            host = System.getenv("XB_SERVER");
        }
        if (host == null || host.trim().isEmpty()) {
            host = "http://127.0.0.1:18080";
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
