/*
 * HttpClient.post calls one of these on the thread that ran the request, not on the main thread.
 */
package app.common.util;

/**
 * Result of HttpClient.post: the reply body, or a failure code and message.
 */
public interface HttpCallback {

    void onSuccess(String response);

    void onFailure(int code, String message);
}
