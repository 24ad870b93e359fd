package app.rate.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the store or feedback intents of the rate dialog. ActivityNotFoundException reaches the
 * caller, which then tries the other store link.
 */
public final class StoreLauncher {
    public static final Companion Companion = new Companion();

    public final Context context;

    public StoreLauncher(Context context) {
        this.context = context;
    }

    public final void launch(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public final StoreLauncher get(Context context) {
            return new StoreLauncher(context);
        }
    }
}
