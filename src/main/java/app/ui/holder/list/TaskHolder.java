/*
 * Holds a task row's name, reminder and count views and fades the row's background between colors.
 * animateBackground reads the current background; on API 21 and above it runs a 200 ms ARGB
 * animation that writes each frame to itemView, and on older versions it sets the color at once.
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

public final class TaskHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView reminderView;
    public final TextView countView;

    public boolean highlighted;

    public TaskHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_task_name);
        reminderView = itemView.findViewById(R.id.tv_task_reminder);
        countView = itemView.findViewById(R.id.tv_task_count);

        // Selection lets these two labels run a marquee if their layout asks for one; reminderView
        // is left unselected.
        nameView.setSelected(true);
        countView.setSelected(true);
    }

    public final void animateBackground(int color) {
        View itemLayout = itemView;

        // Start from the current solid background color, or transparent if there is none.
        int startColor = 0;
        Drawable background = itemLayout.getBackground();
        if (background instanceof ColorDrawable) startColor = ((ColorDrawable) background).getColor();

        // When the colors are equal, no animation starts. Example: a row with a non-color drawable
        // background that is asked for color 0 reads a startColor of 0 and returns, keeping that
        // drawable.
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
                itemView.setBackgroundColor(color);
            }
        }
    }
}
