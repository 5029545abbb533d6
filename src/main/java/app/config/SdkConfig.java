/*
 * Plain static fields with no synchronization. Values written by init on the main thread are later
 * read on pool threads, for example gameId in ErrorReporter.
 */
package app.config;

import android.content.Context;

/**
 * Process-wide SDK settings filled by init (or the fcm entry points).
 */
public class SdkConfig {
    public static Context context;
    public static String gameId;
    public static int orientation;
    public static int fcmCode;
}
