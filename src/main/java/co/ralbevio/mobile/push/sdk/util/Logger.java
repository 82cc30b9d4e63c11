package co.ralbevio.mobile.push.sdk.util;

import android.content.Context;
import android.util.Log;

import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK log: writes to logcat at or above the configured level and, when the configuration asks
 * for a log file, keeps the lines and a key/value profile that flush() appends to files in the
 * app's files folder.
 */
public class Logger {

    public enum LogLevel {
        none, error, warn, info, debug, verbose;

        /**
         * Unknown or null text gives the default level, error.
         */
        public static LogLevel toLogLevel(String text) {
            if (text != null) {
                for (LogLevel level : values()) {
                    if (level.name().equalsIgnoreCase(text.trim())) {
                        return level;
                    }
                }
            }
            return error;
        }
    }

    public enum LogEvent {
        SDK_REG
    }

    private static final String TAG = "MCE";

    private static LogLevel logLevel = LogLevel.error;
    private static File logFolder;
    private static final List<String> pendingLines = new LinkedList<String>();
    private static final Map<String, String> profile = new TreeMap<String, String>();

    /**
     * Returns true when lines are kept for the log file.
     */
    public static synchronized boolean initLogPersistence(Context context, MceSdkConfiguration configuration) {
        logLevel = configuration.getLogLevel() != null ? configuration.getLogLevel() : LogLevel.error;
        logFolder = configuration.isLogFile() && context != null ? new File(context.getFilesDir(), "mceLogs") : null;
        return logFolder != null;
    }

    public static synchronized void writeToProfile(String key, String value) {
        if (logFolder != null) {
            profile.put(key, value);
        }
    }

    public static void event(LogEvent event, String result, String details) {
        i(TAG, event + " " + result + ": " + details);
    }

    public static void jobLog(String jobId, int systemJobId, String action, Object details) {
        d(TAG, "Job " + jobId + " [" + systemJobId + "] " + action + ": " + details, "Job");
    }

    public static synchronized void flush() {
        if (logFolder == null || (pendingLines.isEmpty() && profile.isEmpty())) {
            return;
        }
        logFolder.mkdirs();
        try {
            FileWriter log = new FileWriter(new File(logFolder, "sdk.log"), true);
            try {
                for (String line : pendingLines) {
                    log.write(line);
                    log.write('\n');
                }
            } finally {
                log.close();
            }
            FileWriter profileWriter = new FileWriter(new File(logFolder, "profile.txt"), false);
            try {
                for (Map.Entry<String, String> entry : profile.entrySet()) {
                    profileWriter.write(entry.getKey() + "=" + entry.getValue() + "\n");
                }
            } finally {
                profileWriter.close();
            }
            pendingLines.clear();
        } catch (IOException e) {
            Log.e(TAG, "Failed to write log file", e);
        }
    }

    public static void v(String tag, String message, String... tags) {
        log(LogLevel.verbose, tag, message, null, tags);
    }

    public static void v(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.verbose, tag, message, t, tags);
    }

    public static void d(String tag, String message, String... tags) {
        log(LogLevel.debug, tag, message, null, tags);
    }

    public static void d(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.debug, tag, message, t, tags);
    }

    public static void i(String tag, String message, String... tags) {
        log(LogLevel.info, tag, message, null, tags);
    }

    public static void i(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.info, tag, message, t, tags);
    }

    public static void w(String tag, String message, String... tags) {
        log(LogLevel.warn, tag, message, null, tags);
    }

    public static void w(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.warn, tag, message, t, tags);
    }

    public static void e(String tag, String message, String... tags) {
        log(LogLevel.error, tag, message, null, tags);
    }

    public static void e(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.error, tag, message, t, tags);
    }

    private static void log(LogLevel level, String tag, String message, Throwable t, String... tags) {
        if (level.ordinal() > logLevel.ordinal()) {
            return;
        }
        String text = (tags != null && tags.length > 0 ? Arrays.toString(tags) + " " : "") + message;
        int priority = level == LogLevel.error ? Log.ERROR : level == LogLevel.warn ? Log.WARN
                : level == LogLevel.info ? Log.INFO : level == LogLevel.debug ? Log.DEBUG : Log.VERBOSE;
        Log.println(priority, tag, t != null ? text + "\n" + Log.getStackTraceString(t) : text);
        synchronized (Logger.class) {
            if (logFolder != null) {
                pendingLines.add(Iso8601.toString(new Date()) + " " + level + " " + tag + ": " + text);
            }
        }
    }
}
