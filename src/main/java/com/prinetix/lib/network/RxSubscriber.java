package com.prinetix.lib.network;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Base subscriber of every request. Any failure reaches onError(ApiException): a non-zero server
 * code keeps the server's code and msg (cause ServerException); a failed connection, an HTTP
 * error status and an unreadable reply get the local codes of ApiException.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        onError(toApiException(e));
    }

    protected void onError(ApiException e) {
    }

    private static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            return new ApiException(se, se.code, se.message);
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ApiException.HTTP_ERROR, "网络错误(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return new ApiException(e, ApiException.PARSE_ERROR, "数据解析错误");
        }
        if (e instanceof IOException) {
            return new ApiException(e, ApiException.NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        e.printStackTrace();
        return new ApiException(e, ApiException.UNKNOWN, "未知错误");
    }
}
