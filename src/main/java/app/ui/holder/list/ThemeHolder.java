/*
 * Holds a theme row's name text and selection image, and lets callers set the row's background
 * color directly, with no animation.
 */
package app.ui.holder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrador.tasktodo.todo.R;

public final class ThemeHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final ImageView selectView;

    public ThemeHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_theme_name);
        selectView = itemView.findViewById(R.id.iv_select);

        // Only the name is selected, which enables a marquee if its layout sets one.
        nameView.setSelected(true);
    }

    public final void applyBackgroundColor(int color) {
        itemView.setBackgroundColor(color);
    }
}
