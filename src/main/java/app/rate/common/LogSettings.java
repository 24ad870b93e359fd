/*
 * Writes debug lines and errors to the platform log under one tag; log joins its arguments with
 * single spaces, so log("a", "b") writes "a b".
 */
package app.rate.common;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public final class LogSettings {
    public static final LogSettings INSTANCE = new LogSettings();
    public static final String TAG = "TaskTodo";

    private LogSettings() {
    }

    public final void log(String... messages) {
        Log.d(TAG, TextUtils.join(" ", messages));
    }

    public final void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
