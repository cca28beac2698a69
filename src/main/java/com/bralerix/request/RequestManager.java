package com.bralerix.request;


/** The app's client of the theme store server; its base url is the system property below. */
public class RequestManager {
    public static final String BASE_URL_PROPERTY = "theme.store.url";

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
        // Without the property, requests go to localhost port 8765. The path is appended directly,
        // so the base needs its trailing slash.
        return System.getProperty(BASE_URL_PROPERTY, "http://localhost:8765/");
    }

    /** Answered on the main thread: onSuccess with a ResultData, or onError. */
    public static abstract class RequestCallback {
        /**
         * result is the ResultData, whose data has the call's type.
         */
        public abstract void onSuccess(ApiResponse response, Object result);

        public abstract void onError();
    }
}
