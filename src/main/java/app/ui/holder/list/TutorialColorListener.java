/*
 * Copies each frame's animated value onto a TutorialHolder's itemView background, so an ARGB or
 * int ValueAnimator can fade that row.
 */
package app.ui.holder.list;

import android.animation.ValueAnimator;

public final class TutorialColorListener implements ValueAnimator.AnimatorUpdateListener {

    public final TutorialHolder holder;

    public TutorialColorListener(TutorialHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
    }
}
