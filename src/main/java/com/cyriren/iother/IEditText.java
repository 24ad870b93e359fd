/*
 * Editable text field that, when inflated from XML, swaps its typeface for one picked from its own
 * attributes. It uses a font file name with a format code, or else a built-in font index, and
 * FontLoader resolves each one. The Android textStyle is kept, and errors are logged instead of
 * thrown.
 */
package com.cyriren.iother;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.rate.common.FontLoader;
import app.rate.common.LogSettings;

import com.welrador.tasktodo.todo.R;

public class IEditText extends AppCompatEditText {
    public IEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }
        try {
            int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IEditText);
            String fontName = typedArray.getString(R.styleable.IEditText_iet_font_name);
            Typeface iFont;
            // Without a font name, a built-in font is picked by its index
            if (fontName == null || fontName.length() == 0) {
                // When the attribute is missing, -1 is passed on to the loader unchanged, as with
                // the format below.
                int idxFont = typedArray.getInt(R.styleable.IEditText_iet_font_default, -1);
                iFont = FontLoader.INSTANCE.getFontForStyle(context, idxFont);
            } else {
                int format = typedArray.getInt(R.styleable.IEditText_iet_font_format, -1);
                iFont = FontLoader.INSTANCE.loadFontFile(context, fontName, format);
            }
            // Recycled once its values are read; nothing after this uses it.
            typedArray.recycle();
            if (iFont != null) {
                setTypeface(iFont, textStyle);
            }
        } catch (Exception tr) {
            // Logging here lets inflation finish with the default typeface if font loading throws.
            LogSettings.INSTANCE.logException(tr);
        }
    }

    public IEditText(Context context) {
        // Null attributes end the three-argument constructor early, so no custom font is applied.
        this(context, null);
    }

    public IEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }
}
