/*
 * AppCompatEditText subclass adding no behavior; its three constructors forward unchanged to the
 * matching superclass ones, the two-argument one serving layout inflation.
 */
package com.welrador.tasktodo.todo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public final class Edit extends AppCompatEditText {

    public Edit(Context context) {
        super(context);
    }

    public Edit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Edit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
