package com.bralerix.request;

import rm.y_2;

/** The app's client of the theme store server; its base url is the system property below. */
public class RequestManager {
    public static final String BASE_URL_PROPERTY = "theme.store.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8765/";

    private static final RequestManager INSTANCE = new RequestManager();
    private final ThemeApi api = new ThemeApi();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public ThemeApi getApi() {
        return api;
    }

    /** Read on every request, so runs and tests can point the app at another server. */
    static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Answered on the main thread: onSuccess with a ResultData, or onError. */
    public static abstract class RequestCallback {
        public abstract void onSuccess(y_2 response, Object result);

        public abstract void onError();
    }
}
