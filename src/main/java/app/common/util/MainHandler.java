/*
 * Holds one Handler bound to the main looper for moving work onto the UI thread, plus a check of
 * whether the current thread is that thread.
 */
package app.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        // False on any thread without a looper, since myLooper returns null there.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
