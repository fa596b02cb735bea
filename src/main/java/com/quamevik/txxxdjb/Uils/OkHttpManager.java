/*
 * Lazily created singleton that holds one OkHttpClient. The login check and the registration check
 * both post the same five form fields to the URL the caller passes. The request is queued
 * asynchronously, and the result comes back through the caller's OkHttp Callback.
 */
package com.quamevik.txxxdjb.Uils;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpManager {
    private static OkHttpManager instance;
    /**
     * A single client is shared, so every request reuses its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    public void postCheckLogin(String url, String signTime, String agent, String username, String password,
                               String sign, Callback callback) {
        // Login and registration differ only by method name; the URL given by the caller decides
        // which server action runs.
        post(url, signTime, agent, username, password, sign, callback);
    }

    public void postCheckReg(String url, String signTime, String agent, String username, String password,
                             String sign, Callback callback) {
        post(url, signTime, agent, username, password, sign, callback);
    }

    private void post(String url, String signTime, String agent, String username, String password,
                      String sign, Callback callback) {
        FormBody body = new FormBody.Builder()
                .add("signTime", signTime)
                .add("agent", agent)
                .add("username", username)
                .add("password", password)
                .add("sign", sign)
                .build();
        // enqueue returns at once, and OkHttp runs the callback on a background thread, so any UI
        // work in it must be posted back to the main thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }
}
