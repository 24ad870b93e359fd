/*
 * Wraps the app's private SharedPreferences as a singleton that is created on first use. It reads
 * and writes boolean and int values and passes every change notification to registered
 * OnChangeListener objects. Companion.getInstance builds the instance on its first call. The
 * constructor opens the preferences file, keeps one Editor and registers the manager as that
 * file's change listener. Writes commit through that editor, and the resulting callback is passed
 * to each entry in listeners.
 */
package app.rate.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsManager implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Set by Companion.getInstance on its first call; the context of that call is the one used, and
   * later contexts are ignored.
   */
  public static PrefsManager instance;
  /**
   * Listeners are notified in insertion order; this class never adds or removes entries itself, so
   * callers change the public list directly.
   */
  public final ArrayList<OnChangeListener> listeners = new ArrayList<>();
  public SharedPreferences preferences;
  /**
   * One editor is shared by all writes; each put commits at once, so writes are never batched
   * across calls.
   */
  public SharedPreferences.Editor editor;
  public static final Companion Companion = new Companion(null);

  public final void putBoolean(String key, boolean value) {
    if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    }
    SharedPreferences.Editor editor = this.editor;
    if (editor == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    // commit writes synchronously on the calling thread, and its boolean result is ignored; the
    // change callback below then fires for this key.
    editor.putBoolean(key, value).commit();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (sharedPreferences == null) {
      Intrinsics.checkParameterIsNotNull(null, "sharedPreferences");
      throw null;
    } else if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    } else {
      // Every change to the file reaches each listener with the same preferences object and key,
      // including changes made through putBoolean and putInt.
      for (OnChangeListener listener : this.listeners) {
        listener.onPreferenceChanged(sharedPreferences, key);
      }
    }
  }

  public final void putInt(String key, int value) {
    if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    }
    SharedPreferences.Editor editor = this.editor;
    if (editor == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    editor.putInt(key, value).commit();
  }

  public final boolean getBoolean(String key, boolean defValue) {
    if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    }

    SharedPreferences preferences = this.preferences;
    if (preferences == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    // defValue is returned when the key is absent; SharedPreferences throws ClassCastException if
    // the key holds a non-boolean value.
    return preferences.getBoolean(key, defValue);
  }

  public final int getInt(String key, int defValue) {
    if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    }

    SharedPreferences preferences = this.preferences;
    if (preferences == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    return preferences.getInt(key, defValue);
  }

  // Uses the private preferences file named after the application's package.
  public PrefsManager(Context context, DefaultConstructorMarker marker) {
    preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences created = preferences;
    if (created == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    editor = created.edit();
    SharedPreferences registered = preferences;
    if (registered == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // SharedPreferences keeps its listeners weakly, so notifications rely on the static instance
    // field keeping this manager reachable.
    registered.registerOnSharedPreferenceChangeListener(this);
  }

  public interface OnChangeListener {

    void onPreferenceChanged(SharedPreferences preferences, String key);
  }

  public static final class Companion {

    public Companion(DefaultConstructorMarker marker) {
    }

    public final PrefsManager getInstance(Context context) {
      if (context == null) {
        Intrinsics.checkParameterIsNotNull(null, "context");
        throw null;
      } else {
        // Only a null instance triggers construction; every later call returns the same object
        // whatever context it passes.
        if (PrefsManager.instance == null) {
          PrefsManager.instance = new PrefsManager(context, null);
        }

        PrefsManager current = PrefsManager.instance;
        if (current == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        return current;
      }
    }

  }
}
