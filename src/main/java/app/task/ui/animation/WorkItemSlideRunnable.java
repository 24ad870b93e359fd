/*
 * Slides one work-list item off-screen as one step of a batch. When the shared counter shows the
 * batch is finished, it hides the menu pull layout after the activity's hideMenuDelay and sets
 * animationDone. Items tagged at or before position leave upward and later ones downward, each
 * starting from translation 0. The item tagged exactly position also stores its from and to values
 * on the activity.
 */
package app.task.ui.animation;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.liaoinstan.springview.widget.SpringView;
import kotlin.jvm.internal.Ref;

public final class WorkItemSlideRunnable implements Runnable {
    public final MainActivity activity;
    public final Ref.IntRef counter;
    public final int itemCount;
    public final int position;
    public final View view;
    public final int offset;
    public final int skipCount;

    @Override
    public final void run() {
        float currentTranslate;
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float translateTop = location[1] - offset;
            if (((Number) tag).intValue() <= position) {
                // Example: top 250 and height 90 give -340, just above the screen. For an item
                // going down, the target is screenHeight minus 250.
                currentTranslate = -(view.getHeight() + translateTop);
            } else {
                currentTranslate = this.activity.screenHeight - translateTop;
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(tag, Integer.valueOf(position))) {
                this.activity.fromTranslationY = 0f;
                this.activity.toTranslationY = currentTranslate;
            }
            view.setTag(R.id.index_from_translation_Y, 0f);
            view.setTag(R.id.index_to_translation_Y, currentTranslate);
            this.activity.animateItem(view, true);
        }
        // The counter is incremented even when the view has no Integer tag, so every runnable in
        // the batch moves it.
        counter.element++;
        // hide the menu once the last item has been handled
        if (counter.element == (itemCount + 1) - skipCount) {
            // The equality test fires only once. With itemCount 3 and skipCount 0, it fires on the
            // fourth run. The no-argument Handler posts to the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    ViewGroup layout = (SpringView) WorkItemSlideRunnable.this.activity.findCachedViewById(R.id.spv_pull_layout_menu);
                    layout.setVisibility(View.INVISIBLE);
                    WorkItemSlideRunnable.this.activity.animationDone = true;
                }
            }, activity.hideMenuDelay);
        }
    }

    public WorkItemSlideRunnable(MainActivity mainActivity, View view, int offset, int position, Ref.IntRef animationCounter, int itemCount, int skipCount) {
        this.activity = mainActivity;
        this.view = view;
        this.offset = offset;
        this.position = position;
        this.counter = animationCounter;
        this.itemCount = itemCount;
        this.skipCount = skipCount;
    }

}
