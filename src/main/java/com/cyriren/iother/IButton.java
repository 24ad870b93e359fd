/*
 * Custom button that, when inflated from XML, replaces its typeface with one chosen by its own
 * attributes. It uses a named font file with a format code, or otherwise a built-in font index,
 * and FontLoader resolves either one. The Android textStyle is reapplied on top, and any failure
 * is only logged.
 */
package com.cyriren.iother;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.rate.common.FontLoader;
import app.rate.common.LogSettings;

import com.welrador.tasktodo.todo.R;

public class IButton extends AppCompatButton {
    public IButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }

        try {
            // Read straight from the android namespace, 0 (normal) when absent, so a bold or
            // italic set in XML survives the typeface change.
            int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IButton);
            String fontName = typedArray.getString(R.styleable.IButton_ibt_font_name);
            Typeface iFont;

            // Without a font name, a built-in font is picked by its index
            if (fontName == null || fontName.length() == 0) {
                int idxFont = typedArray.getInt(R.styleable.IButton_ibt_font_default, -1);
                iFont = FontLoader.INSTANCE.getFontForStyle(context, idxFont);
            } else {
                int format = typedArray.getInt(R.styleable.IButton_ibt_font_format, -1);
                iFont = FontLoader.INSTANCE.loadFontFile(context, fontName, format);
            }
            typedArray.recycle();
            // A null typeface leaves the one set by the superclass constructor.
            if (iFont != null) {
                setTypeface(iFont, textStyle);
            }
        } catch (Exception tr) {
            LogSettings.INSTANCE.logException(tr);
        }
    }

    public IButton(Context context) {
        // Null attributes return early, so a button built in code keeps the default font.
        this(context, null);
    }

    public IButton(Context context, AttributeSet attrs) {
        // buttonStyle makes the theme's button style the default style.
        this(context, attrs, android.R.attr.buttonStyle);
    }
}
