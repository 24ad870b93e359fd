/*
 * Moves one work item view to a target Y, in topOffset-adjusted screen coordinates, and counts the
 * items handled. Only a view whose plain tag is an Integer is processed: its from and to
 * translations go into view tags as boxed Floats and the view is passed to the activity's
 * animateItem with true. Once the shared counter equals totalItems + 1 - skipCount, a delayed step
 * posted through a Handler hides spv_pull_layout_work and sets animationFinished.
 */
package app.task.ui.animation;

import android.os.Handler;
import android.view.View;

import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.liaoinstan.springview.widget.SpringView;

import kotlin.jvm.internal.Ref;

public final class RevealWorkItem implements Runnable {
   @Override
   public final void run() {
      if (view.getTag() instanceof Integer) {
         int[] location = new int[2];
         view.getLocationOnScreen(location);
         int y = location[1] - topOffset;
         // Example: targetY 80 and item y 480 give translateY = -400, so the item ends 400 px
         // higher.
         float translateY = (float) targetY - (float) y;
         view.setTag(R.id.index_from_translation_Y, Float.valueOf(0.0F));
         view.setTag(R.id.index_to_translation_Y, Float.valueOf(translateY));
         activity.animateItem(view, true);
         // The count is shared through the Ref.IntRef and grows only for views that passed the tag
         // check. Example: totalItems 3 and skipCount 0 trigger the delayed step on the fourth
         // processed item.
         counter.element += 1;
         // Hide the pull layout once every visible item has been animated.
         if (counter.element == totalItems + 1 - skipCount) {
            (new Handler()).postDelayed(new Runnable() {
               @Override
               public final void run() {
                  // This step runs on the looper of the thread that created the Handler, after
                  // activity.animationDelay.
                  SpringView pullLayout = (SpringView) activity.findCachedViewById(R.id.spv_pull_layout_work);
                  // INVISIBLE keeps the layout's space. animationFinished becomes
                  // true only after animationDelay.
                  pullLayout.setVisibility(View.INVISIBLE);
                  activity.animationFinished = true;
               }
            }, activity.animationDelay);
         }
      }

   }

   public RevealWorkItem(MainActivity activity, View view, int topOffset, float targetY, Ref.IntRef counter, int totalItems, int skipCount) {
      this.activity = activity;
      this.view = view;
      this.topOffset = topOffset;
      this.targetY = targetY;
      this.counter = counter;
      this.totalItems = totalItems;
      this.skipCount = skipCount;
   }

   public final MainActivity activity;
   public final View view;
   public final int topOffset;
   public final float targetY;
   public final Ref.IntRef counter;
   public final int totalItems;
   public final int skipCount;
}
