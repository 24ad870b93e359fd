/*
 * Subclass of IEditText with no behavior of its own; each of its three constructors passes its
 * arguments unchanged to the matching superclass constructor.
 */
package com.welrador.tasktodo.todo.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cyriren.iother.IEditText;

public final class CreateEditText extends IEditText {

    public CreateEditText(Context context) {
        super(context);
    }

    public CreateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
