/*
 * Keeps one process-wide wrapper around the application context, built lazily by the companion's
 * synchronized getInstance and returned unchanged on every later call until the static field is
 * set back to null.
 */
package common.res;

import android.content.Context;

/**
 * Holds the application context for resource lookups.
 */
public final class ResourceWrapper {
    public static final Companion Companion = new Companion();
    public static ResourceWrapper instance;

    public final Context context;

    public ResourceWrapper(Context context) {
        this.context = context;
    }

    public static final class Companion {
        private Companion() {
        }

        public final synchronized ResourceWrapper getInstance(Context context) {
            if (instance == null) {
                // Stores the application context, not the caller's, so an activity passed in is
                // not held by the singleton.
                instance = new ResourceWrapper(context.getApplicationContext());
            }
            return instance;
        }
    }
}
