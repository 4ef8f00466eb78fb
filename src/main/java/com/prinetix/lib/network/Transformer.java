package com.prinetix.lib.network;

import com.obsato.entity.base.XBResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * RxJava composers shared by every request.
 */
public class Transformer {

    /**
     * Unwraps the reply envelope: code 0 passes data on; any other code ends the stream with a
     * ServerException holding the server's code and msg.
     */
    public static <T> Observable.Transformer<XBResponse<T>, T> serverTransformer() {
        return new Observable.Transformer<XBResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<XBResponse<T>> source) {
                return source.flatMap(new Func1<XBResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(XBResponse<T> response) {
                        if (response == null) {
                            return Observable.error(new ServerException(ApiException.PARSE_ERROR, "服务器返回为空"));
                        }
                        if (!response.isSuccess()) {
                            return Observable.error(new ServerException(response.getCode(), response.getMsg()));
                        }
                        return Observable.just(response.getData());
                    }
                });
            }
        };
    }

    /**
     * Does the work on the io pool and delivers the results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> switchSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
