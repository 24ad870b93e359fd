/*
 * Prepares a list item to slide into place from off-screen. Items whose Integer tag is at or
 * before position start above the screen and later ones below it, and the activity's animateItem
 * then runs the move to a translation of 0.
 */
package app.task.ui.animation;

import android.view.View;

import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

public final class ItemSlideRunnable implements Runnable {
    public final MainActivity activity;
    public final View view;

    public final int offset;
    public final int position;

    @Override
    public final void run() {
        float translate;
        int[] location;
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            location = new int[2];
            view.getLocationOnScreen(location);
            // This is the view's top relative to offset. Example: screen y 400 with offset 100
            // gives 300, so an 80-high item above becomes -380, and one below on a 1920 screen
            // becomes 1620.
            float y = location[1] - offset;
            if (((Number) tag).intValue() <= position) {
                translate = -(view.getHeight() + y);
            } else {
                translate = activity.screenHeight - y;
            }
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
