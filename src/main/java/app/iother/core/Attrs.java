package app.iother.core;

import com.welrador.tasktodo.todo.R;

/**
 * The font attributes that ITextView, IButton and IEditText read (res/values/attrs.xml).
 */
public final class Attrs {
    public static final int[] ITextView = R.styleable.ITextView;
    public static final int ITextView_itv_font_name = R.styleable.ITextView_itv_font_name;
    public static final int ITextView_itv_font_default = R.styleable.ITextView_itv_font_default;
    public static final int ITextView_itv_font_format = R.styleable.ITextView_itv_font_format;

    public static final int[] IButton = R.styleable.IButton;
    public static final int IButton_ibt_font_name = R.styleable.IButton_ibt_font_name;
    public static final int IButton_ibt_font_default = R.styleable.IButton_ibt_font_default;
    public static final int IButton_ibt_font_format = R.styleable.IButton_ibt_font_format;

    public static final int[] IEditText = R.styleable.IEditText;
    public static final int IEditText_iet_font_name = R.styleable.IEditText_iet_font_name;
    public static final int IEditText_iet_font_default = R.styleable.IEditText_iet_font_default;
    public static final int IEditText_iet_font_format = R.styleable.IEditText_iet_font_format;

    private Attrs() {
    }
}
