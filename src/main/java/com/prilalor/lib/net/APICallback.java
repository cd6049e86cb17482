/*
 * Bridges Retrofit's two outcomes into a single onResult call that subclasses implement, always
 * run through one shared main-thread Handler.
 */
package com.prilalor.lib.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prilalor.lib.utils.LogUtils;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit异步请求的回调：把APIUtils.getBody得到的结果（失败时为默认结果，超时时code为SocketTimeout）
 * 在主线程交给onResult
 */
public abstract class APICallback<T> implements Callback<APIJsonResult<T>> {

    private static final String Tag = "======== APICallback ========";
    /**
     * Static, so every callback instance posts to the same main Looper queue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onResult(APIJsonResult<T> result);

    @Override
    public void onResponse(Call<APIJsonResult<T>> call, Response<APIJsonResult<T>> response) {
        deliver(new APIUtils<T>().getBody(response));
    }

    @Override
    public void onFailure(Call<APIJsonResult<T>> call, Throwable t) {
        // Any non-timeout failure delivers this fresh result with no code or message set here, so
        // callers see its defaults.
        APIJsonResult<T> result = new APIJsonResult<T>();
        if (t instanceof SocketTimeoutException) {
            result.setCode(APIJsonResult.static_sockettimeout);
            result.setMessage(t.getMessage());
        }
        LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(t));
        deliver(result);
    }

    /**
     * Posting even when already on the main thread means onResult always runs later, never inside
     * onResponse or onFailure.
     */
    private void deliver(final APIJsonResult<T> result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }
}
