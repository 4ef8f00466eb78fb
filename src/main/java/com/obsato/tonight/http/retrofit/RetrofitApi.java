/*
 * Keeps one process-wide Retrofit with Gson conversion and creates IService implementations from
 * it. Whichever getInstance overload runs first fixes the base URL for the rest of the process.
 */
package com.obsato.tonight.http.retrofit;

import com.obsato.tonight.http.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {
    private static final String TAG = RetrofitApi.class.getSimpleName();

    private Retrofit mRetrofit;
    private static RetrofitApi mInstance;

    private RetrofitApi() {
        // No OkHttpClient is supplied, so Retrofit builds its own default client. The interceptors
        // in the interceptor package are not attached to these calls.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Api.URL_HOST_RELEASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private RetrofitApi(String BaseUrl) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitApi getInstance() {
        if (mInstance == null){
            synchronized (RetrofitApi.class){
                if (mInstance == null){
                    mInstance = new RetrofitApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * baseUrl is ignored once an instance exists. For example, after getInstance() has run, this
     * still returns an instance bound to Api.URL_HOST_RELEASE.
     */
    public static RetrofitApi getInstance(String baseUrl) {
        if (mInstance == null){
            synchronized (RetrofitApi.class){
                if (mInstance == null){
                    mInstance = new RetrofitApi(baseUrl);
                }
            }
        }
        return mInstance;
    }

    public IService getService(){
        // Each call creates a new service proxy, and all proxies share this Retrofit and its
        // client.
        return mInstance.mRetrofit.create(IService.class);
    }
}
