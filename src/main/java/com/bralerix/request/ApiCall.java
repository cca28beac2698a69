package com.bralerix.request;

import android.os.Handler;
import android.os.Looper;

import com.bralerix.model.app.ResultData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rm.y_2;

/** One GET request to the theme store; n() runs it off the main thread. */
public class ApiCall {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "theme-store");
        t.setDaemon(true);
        return t;
    });

    private final String path;
    private final Type type;

    ApiCall(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    /** Enqueues the call; the callback is answered on the main thread. */
    public void n(RequestManager.RequestCallback callback) {
        String url = RequestManager.baseUrl() + path;
        EXECUTOR.execute(() -> {
            y_2 response = null;
            ResultData result = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    String body;
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        body = out.toString(StandardCharsets.UTF_8.name());
                    }
                    JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                    result = new ResultData();
                    result.data = new Gson().fromJson(root.get("data"), type);
                    response = new y_2(code, body);
                }
                conn.disconnect();
            } catch (Exception e) {
                result = null;
            }
            y_2 res = response;
            ResultData data = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (data != null) {
                    callback.onSuccess(res, data);
                } else {
                    callback.onError();
                }
            });
        });
    }
}
