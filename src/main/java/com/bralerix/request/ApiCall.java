/*
 * Fetches one store path on a new thread and unwraps the JSON "data" member with Gson into the
 * call's type. It reports back through a main-thread Handler.
 */
package com.bralerix.request;

import android.os.Handler;
import android.os.Looper;

import com.bralerix.model.app.ResultData;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** One GET request to the theme store; enqueue() runs it off the main thread. */
public class ApiCall {
    private final String path;
    private final Type type;

    ApiCall(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    /** Enqueues the call; the callback is answered on the main thread. */
    public void enqueue(RequestManager.RequestCallback callback) {
        // The base url is read now, on the calling thread, so a later property change does not
        // affect this call.
        String url = RequestManager.baseUrl() + path;
        new Thread(() -> {
            ResultData result = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 leaves result null, which becomes onError.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                        // A body that is not a JSON object makes getAsJsonObject throw; the catch
                        // below turns that into onError too.
                        Object data = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("data"), type);
                        result = new ResultData();
                        result.data = data;
                    }
                }
            } catch (Exception e) {
                // refused, or not the store's JSON: answered with onError
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            ResultData answer = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer != null) {
                    callback.onSuccess(new ApiResponse(), answer);
                } else {
                    callback.onError();
                }
            });
        }).start();
    }
}
