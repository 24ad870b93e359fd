/*
 * Holds a work row's name and count views and fades the row's background to a new color. The fade
 * matches TaskHolder: the start color comes from a ColorDrawable background or defaults to
 * transparent, and on API 21 and above a 200 ms ARGB animator updates itemView on each frame.
 */
package app.ui.holder.list;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrador.tasktodo.todo.R;

public final class WorkHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView countView;

    public boolean highlighted;

    public WorkHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_work_name);
        countView = itemView.findViewById(R.id.tv_work_count);

        nameView.setSelected(true);
        countView.setSelected(true);
    }

    public final void animateBackground(int color) {
        View itemLayout = itemView;

        // Start from the current solid background color, or transparent if there is none.
        int startColor = 0;
        Drawable background = itemLayout.getBackground();
        if (background instanceof ColorDrawable) startColor = ((ColorDrawable) background).getColor();

        // Example: fading from red to red starts nothing. Fading from an image background to blue
        // begins at transparent 0, so the image is replaced on the first frame.
        if (startColor != color) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator valueAnimator = ValueAnimator.ofArgb(startColor, color);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        itemLayout.setBackgroundColor((int) animator.getAnimatedValue());
                    }
                });
                valueAnimator.setDuration(200L);
                valueAnimator.start();
            } else {
                // Below API 21 ValueAnimator.ofArgb is unavailable, so the color jumps without a
                // fade.
                itemView.setBackgroundColor(color);
            }
        }
    }
}
