/*
 * Lazily builds and caches two Retrofit proxies of APIInterfaces, both on Host with Gson
 * conversion. getInstance's OkHttp client runs APIUtils.headerInterceptor on every request, while
 * getWInstance's client does not. Both getters are synchronized on the class, so once a build
 * succeeds each proxy is reused.
 */
package com.prilalor.convenientlife.net;

import com.prilalor.lib.net.APIUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIHelper {

    private static final String Tag="======== APIHelper ========";

    private static APIInterfaces instance = null;

    private static APIInterfaces instanceW = null;

    public synchronized static APIInterfaces getInstance() {
        if (instance != null) return instance;
        // If building throws, the trace is printed and null is returned, and the next call tries
        // to build again.
        try {
            final OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(APIUtils.headerInterceptor).build();
            final Retrofit retrofit = new Retrofit.Builder().baseUrl(APIInterfaces.Host)
                    .addConverterFactory(GsonConverterFactory.create()).client(client).build();
            instance = retrofit.create(APIInterfaces.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public synchronized static APIInterfaces getWInstance() {
        if (instanceW != null) return instanceW;
        try {
            final OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            final Retrofit retrofit = new Retrofit.Builder().baseUrl(APIInterfaces.Host)
                    .addConverterFactory(GsonConverterFactory.create()).client(client).build();
            instanceW = retrofit.create(APIInterfaces.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return instanceW;
    }
}
