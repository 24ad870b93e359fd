/*
 * Loads Typeface objects from the app's assets under fonts/. A numeric style is mapped to one of
 * the Quicksand files, or a file name is built from a base name and an extension code. Both paths
 * go through loadFont, which returns null for any asset that fails to load.
 */
package app.rate.common;

import android.content.Context;
import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public final class FontLoader {

  public static final FontLoader INSTANCE = new FontLoader();

  public final Typeface getFontForStyle(Context context, int style) {
    // Any style without its own case uses the medium weight.
    String fontName = "Quicksand_Medium.ttf";

    // The Kotlin intrinsic is handed null here, so it always throws and rejects a null context
    // before any lookup.
    if (context == null) {
      Intrinsics.checkParameterIsNotNull(null, "context");
      throw null;
    }
    // Only styles 1, 2, 4 and 5 pick their own weight; for example, style 0 or 3 matches no case
    // and keeps Quicksand_Medium.ttf.
    switch (style) {
      case 1:
        fontName = "Quicksand_Bold.ttf";
        break;
      case 4:
        fontName = "Quicksand_Regular.ttf";
        break;
      case 2:
        fontName = "Quicksand_SemiBold.ttf";
        break;
      case 5:
        fontName = "Quicksand_Light.ttf";
        break;
    }

    return loadFont(context, "fonts/" + fontName);
  }

  public final Typeface loadFont(Context context, String name) {
    if (context == null) {
      Intrinsics.checkParameterIsNotNull(null, "context");
      throw null;
    }
    Typeface typeface;
    if (name == null) {
      Intrinsics.checkParameterIsNotNull(null, "name");
      throw null;
    }
    try {
      typeface = Typeface.createFromAsset(context.getAssets(), name);
    } catch (Exception e) {
      typeface = null;
    }
    return typeface;
  }

  public final Typeface loadFontFile(Context context, String name, int fileType) {
    if (context == null) {
      Intrinsics.checkParameterIsNotNull(null, "context");
      throw null;
    }
    if (name == null) {
      Intrinsics.checkParameterIsNotNull(null, "name");
      throw null;
    }
    // fileType 1 selects ttf and any other value otf, so name "Foo" with fileType 2 loads
    // fonts/Foo.otf.
    return loadFont(context, "fonts/" + name + "." + ((fileType == 1) ? "ttf" : "otf"));
  }
}
