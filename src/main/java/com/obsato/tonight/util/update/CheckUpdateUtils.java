package com.obsato.tonight.util.update;

import android.app.Activity;
import android.text.TextUtils;

import com.obsato.entity.CanelData;
import com.obsato.tonight.http.retrofit.RetrofitApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks /config/app/hot_update whether a newer version than the installed one exists.
 */
public class CheckUpdateUtils {

    /**
     * onSuccess(reply) when the reply has code 0 and a download url in data (url, title, desc);
     * onError() for anything else: no update, a failed request or an unreadable body. Callbacks
     * arrive on the main thread; nothing is delivered once the activity is finishing.
     */
    public static void checkUpdate(final Activity activity, String versionName, final CheckCallBack callBack) {
        RetrofitApi.getInstance().getService().hot_update(versionName).enqueue(new Callback<CanelData>() {
            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (callBack == null || activity == null || activity.isFinishing()) return;
                CanelData body = response.body();
                if (body != null && body.getCode() == 0 && body.getData() != null
                        && !TextUtils.isEmpty(body.getData().getUrl())) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onError();
                }
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {
                if (callBack == null || activity == null || activity.isFinishing()) return;
                callBack.onError();
            }
        });
    }

    public interface CheckCallBack {
        void onSuccess(CanelData data);

        void onError();
    }
}
