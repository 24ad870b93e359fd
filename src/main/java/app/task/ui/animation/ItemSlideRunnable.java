package app.task.ui.animation;

import android.view.View;

import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

/**
 * Reverse of the exit slide. The item starts off screen and animates back to 0: above the top if
 * tagged at or before position, otherwise below screenHeight.
 */
public final class ItemSlideRunnable implements Runnable {
    public final MainActivity activity;
    public final View view;

    public final int offset;
    public final int position;

    @Override
    public final void run() {
        float fDimens;
        int[] iArr;
        Object tag = view.getTag();
        // Views without an Integer tag are left untouched.
        if (tag instanceof Integer) {
            iArr = new int[2];
            view.getLocationOnScreen(iArr);
            float fY = iArr[1] - offset;
            if (((Number) tag).intValue() <= position) {
                // For example, a top of 300 and a height of 120 give -420, so the item starts with
                // its bottom at the offset line.
                fDimens = -(view.getHeight() + fY);
            } else {
                fDimens = activity.screenHeight - fY;
            }
            float translate = fDimens;
            view.setTag(R.id.index_from_translation_Y, translate);
            view.setTag(R.id.index_to_translation_Y, 0f);
            activity.animateItem(view, false);
        }
    }

    public ItemSlideRunnable(MainActivity mainActivity, View view, int offset, int position) {
        this.activity = mainActivity;
        this.view = view;
        this.offset = offset;
        this.position = position;
    }
}
