/*
 * Text view that, when inflated from XML, replaces its typeface using its own attributes. It uses
 * a font file name plus format code, or otherwise a built-in font index, and FontLoader resolves
 * either one. The Android textStyle is applied with the new typeface, and any exception is logged
 * so the view still inflates.
 */
package com.cyriren.iother;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.rate.common.FontLoader;
import app.rate.common.LogSettings;

import com.welrador.tasktodo.todo.R;

public class ITextView extends AppCompatTextView {
    public ITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }

        try {
            // Taken from the android namespace with 0 (normal) as default, so XML bold or italic
            // is reapplied with the custom typeface.
            int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ITextView);
            String fontName = typedArray.getString(R.styleable.ITextView_itv_font_name);
            Typeface iFont;
            // Without a font name, a built-in font is picked by its index
            if (fontName == null || fontName.length() == 0) {
                int idxFont = typedArray.getInt(R.styleable.ITextView_itv_font_default, -1);
                iFont = FontLoader.INSTANCE.getFontForStyle(context, idxFont);
            } else {
                int format = typedArray.getInt(R.styleable.ITextView_itv_font_format, -1);
                iFont = FontLoader.INSTANCE.loadFontFile(context, fontName, format);
            }
            typedArray.recycle();
            // With a null result, the typeface from the superclass constructor stays in place.
            if (iFont != null) {
                setTypeface(iFont, textStyle);
            }
        } catch (Exception tr) {
            // Swallowing the exception keeps layout inflation from failing over a font problem.
            LogSettings.INSTANCE.logException(tr);
        }
    }

    public ITextView(Context context) {
        // A view made in code has no attributes and returns before any font lookup.
        this(context, null);
    }

    public ITextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }
}
