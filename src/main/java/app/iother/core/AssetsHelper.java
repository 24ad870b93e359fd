/*
 * Loads an asset file into a String, through one shared instance that the Companion creates lazily
 * from the application context, so no activity is held by it.
 */
package app.iother.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files from the app's assets.
 */
public final class AssetsHelper {
    public static final Companion Companion = new Companion();
    public static AssetsHelper instance;

    public final Context context;

    public AssetsHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the whole asset as UTF-8 text, or null when it cannot be read.
     */
    public final String loadJSON(String path) {
        try (InputStream input = context.getAssets().open(path)) {
            // The buffer is sized from available() and never grows, so the result holds at most
            // that many bytes; the loop keeps reading until the buffer is full or the stream ends.
            byte[] buffer = new byte[input.available()];
            int read = 0;
            while (read < buffer.length) {
                int count = input.read(buffer, read, buffer.length - read);
                if (count < 0) break;
                read += count;
            }
            // Only the bytes actually read are decoded, so a short stream never leaves trailing
            // zero characters in the text.
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final synchronized AssetsHelper getInstance(Context context) {
            if (instance == null) {
                instance = new AssetsHelper(context.getApplicationContext());
            }
            return instance;
        }
    }
}
