/*
 * Slides the create-item layout down-to-rest and rv_work upward in one AnimatorSet, both by the
 * anchor view's screen Y minus topOffset and for the activity's animationDuration. The work list
 * is tagged with an animation flag and with its from and to translations before its animator is
 * built.
 */
package app.task.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

public final class CreateWorkSlideIn implements Runnable {
   @Override
   public final void run() {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      // Example: anchor at screen Y 250 with topOffset 50 gives y = 200, so the layout moves from
      // 200 to 0 while rv_work moves from 0 to -200.
      int y = location[1] - topOffset;
      View createItemLayout = activity.findCachedViewById(R.id.layout_create_item);
      createItemLayout.setVisibility(View.VISIBLE);
      // Visibility and translation are set here so the layout already sits at its start point
      // before the animator's first frame.
      createItemLayout.setTranslationY((float)y);
      ObjectAnimator translationYAnimate = ObjectAnimator.ofFloat(activity.findCachedViewById(R.id.layout_create_item), View.TRANSLATION_Y, (float) y, 0.0F);
      activity.findCachedViewById(R.id.rv_work).setTag(R.id.rv_is_animation, true);
      activity.findCachedViewById(R.id.rv_work).setTag(R.id.rv_from_translation_Y, 0.0F);
      activity.findCachedViewById(R.id.rv_work).setTag(R.id.rv_to_translation_Y, -(float) y);
      ObjectAnimator animator = ObjectAnimator.ofFloat(activity.findCachedViewById(R.id.rv_work), View.TRANSLATION_Y, 0.0F, -(float) y);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(translationYAnimate, animator);
      animatorSet.setDuration(activity.animationDuration);
      animatorSet.start();
   }

   public CreateWorkSlideIn(MainActivity activity, View view, int topOffset) {
      this.activity = activity;
      this.view = view;
      this.topOffset = topOffset;
   }

   public final MainActivity activity;
   public final View view;
   public final int topOffset;
}
