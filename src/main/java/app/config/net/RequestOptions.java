/*
 * Builds endpoint URLs by prefixing a path with the host read from the system property on each
 * call, and carries per-request timeouts in milliseconds.
 */
package app.config.net;

/**
 * Where and how requests are sent. The API host is one setting, the system property
 * "hykb.api.host"; it must be set before the first request class is loaded.
 */
public class RequestOptions {
    public static final String HOST_PROPERTY = "hykb.api.host";
    public static final String DEFAULT_HOST = "https://api.example/";

    public int connectTimeout = 10000;
    public int readTimeout = 10000;

    public static String url(String path) {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST) + path;
    }

    public static RequestOptions defaults() {
        // Returns a fresh object on every call, so changing its timeouts affects only the request
        // that receives it.
        return new RequestOptions();
    }
}
