/*
 * Sends one work item off screen, up or down depending on how its Integer tag compares with
 * tagThreshold, and counts every view it runs for. The item whose tag equals the threshold also
 * has its translations recorded on the activity as selectedFromTranslationY and
 * selectedToTranslationY. Each handled item gets from and to translation tags and goes to
 * animateItem with true. When the shared counter reaches totalItems + 1 - skipCount, a delayed
 * Handler step hides spv_pull_layout_work and sets animationFinished.
 */
package app.task.ui.animation;

import android.os.Handler;
import android.view.View;

import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.liaoinstan.springview.widget.SpringView;

import kotlin.jvm.internal.Ref;

public final class RevealWorkItemWithTag implements Runnable {
   @Override
   public final void run() {
      Object tag = view.getTag();

      if (tag instanceof Integer) {
         int[] location = new int[2];
         view.getLocationOnScreen(location);
         int y = location[1] - topOffset;
         float translateY;
         // Items up to the threshold leave through the top, the others move down to the screen height.
         if (((Integer) tag).intValue() <= tagThreshold) {
            // Example: y 200 and height 80 give -280, which puts the item's bottom edge at
            // topOffset on screen.
            translateY = -((float) (y + view.getHeight()));
         } else {
            // Example: screenHeight 1920 and y 600 give 1320, which puts the item's top at
            // screenHeight in adjusted coordinates.
            translateY = activity.screenHeight - y;
         }

         // equals is true only for an Integer tag of the same value, so exactly the threshold
         // item, which moves up, fills the selected fields.
         if (Integer.valueOf(tagThreshold).equals(tag)) {
            activity.selectedFromTranslationY = 0.0F;
            activity.selectedToTranslationY = translateY;
         }

         view.setTag(R.id.index_from_translation_Y, 0.0F);
         view.setTag(R.id.index_to_translation_Y, Float.valueOf(translateY));
         activity.animateItem(view, true);
      }

      // The counter grows even when the tag is not an Integer, so untagged views still count
      // toward the completion check.
      counter.element += 1;
      // Hide the pull layout once every visible item has been animated.
      if (counter.element == totalItems + 1 - skipCount) {
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
               SpringView pullLayout = (SpringView) activity.findCachedViewById(R.id.spv_pull_layout_work);
               pullLayout.setVisibility(View.INVISIBLE);
               activity.animationFinished = true;
            }
         }, activity.animationDelay);
      }
   }

   public RevealWorkItemWithTag(MainActivity activity, View view, int topOffset, int tagThreshold, Ref.IntRef counter, int totalItems, int skipCount) {
      this.activity = activity;
      this.view = view;
      this.topOffset = topOffset;
      this.tagThreshold = tagThreshold;
      this.counter = counter;
      this.totalItems = totalItems;
      this.skipCount = skipCount;
   }

   public final MainActivity activity;
   public final View view;
   public final int topOffset;
   public final int tagThreshold;
   public final Ref.IntRef counter;
   public final int totalItems;
   public final int skipCount;
}
