/*
 * Reveals the create-item panel under an anchor view in the task list. The panel is placed at the
 * anchor's bottom edge and flips from edge-on to flat. Then the panel and the task list slide up
 * together by that same distance. Both steps form one sequential AnimatorSet whose end listener
 * marks the list with rv_is_animation and sets the activity's animationDone. The slide's endpoints
 * are also kept as tags on the list.
 */
package app.task.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick;

public final class TaskCreateAnimation implements Runnable {
    public final MainActivity activity;
    public final View view;
    public final int offset;

    @Override
    public final void run() {
        int[] location = new int[2];
        this.view.getLocationOnScreen(location);
        // This is the screen y of the anchor's bottom edge, shifted by offset. Example: top 500,
        // height 120 and offset 60 give 560.
        float bottom = (location[1] + this.view.getHeight()) - this.offset;
        View itemView = this.activity.findCachedViewById(R.id.layout_create_item);
        itemView.setVisibility(View.VISIBLE);
        // The panel is placed at the bottom edge before any animation starts, so it sits there
        // while it rotates.
        itemView.setTranslationY(bottom);
        // Rotating about the X axis from -90 to 0 degrees turns the panel from edge-on to flat.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.activity.
                findCachedViewById(R.id.layout_create_item), View.ROTATION_X, -90f, 0f);
        objectAnimator.setDuration(this.activity.rotateDuration);
        Animator.AnimatorListener doneListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ViewGroup recyclerView = (RecyclerViewHandlerClick) TaskCreateAnimation.this.activity.findCachedViewById(R.id.rv_task);
                recyclerView.setTag(R.id.rv_is_animation, true);
                TaskCreateAnimation.this.activity.animationDone = true;
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        };
        ObjectAnimator objectAnimatorCreateFrom = ObjectAnimator.ofFloat(this.activity.findCachedViewById(R.id.layout_create_item),
                View.TRANSLATION_Y, bottom, -0.0f);
        RecyclerViewHandlerClick rv = (RecyclerViewHandlerClick) activity.
                findCachedViewById(R.id.rv_task);
        rv.setTag(R.id.rv_from_translation_Y, 0f);
        rv.setTag(R.id.rv_to_translation_Y, -bottom);
        // The list moves up by exactly the distance the panel travels (560 to 0 versus 0 to -560),
        // so both rise by 560 together.
        ObjectAnimator objectAnimatorRV = ObjectAnimator.ofFloat(rv, View.TRANSLATION_Y, 0f, -bottom);
        AnimatorSet animatorSetMove = new AnimatorSet();
        animatorSetMove.playTogether(objectAnimatorCreateFrom, objectAnimatorRV);
        animatorSetMove.setDuration(this.activity.moveDuration);
        AnimatorSet animatorSetShow = new AnimatorSet();
        // The flip runs first with rotateDuration, then the combined slide runs with moveDuration.
        animatorSetShow.playSequentially(objectAnimator, animatorSetMove);
        // The list is tagged and animationDone set only once the slide has ended too.
        animatorSetShow.addListener(doneListener);
        animatorSetShow.start();
    }

    public TaskCreateAnimation(MainActivity mainActivity, View view, int offset) {
        this.activity = mainActivity;
        this.view = view;
        this.offset = offset;
    }
}
