package com.velviVex.balajigroupsalesmen.retrofitSetup;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for the two server bases. Callbacks run on the main thread, so the
 * screens may touch their views in onResponse.
 */
public class RetrofitInstance {

    /**
     * One cached client per base; each is rebuilt when its Constant URL no longer matches the one
     * it was built with.
     */
    private static Retrofit retrofit;
    private static Retrofit retrofit1;

    public static Retrofit getRetrofitInstance() {
        // Compares the normalized URL text. If the constant is written differently (HttpUrl
        // lowercases the host, for one), a new client is built on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Constant.BASE_URL)) {
            retrofit = build(Constant.BASE_URL);
        }
        return retrofit;
    }

    public static Retrofit getRetrofitInstance1() {
        if (retrofit1 == null || !retrofit1.baseUrl().toString().equals(Constant.BASE_URL1)) {
            retrofit1 = build(Constant.BASE_URL1);
        }
        return retrofit1;
    }

    private static Retrofit build(String baseUrl) {
        // Each callback is posted to the main looper, whichever thread finishes the call.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
    }
}
