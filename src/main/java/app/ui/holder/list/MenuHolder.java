/*
 * Holds the name, count and count-container views of one menu list row, looked up once when the
 * holder is built.
 */
package app.ui.holder.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrador.tasktodo.todo.R;

public final class MenuHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView countView;

    public final LinearLayout countLayout;

    public MenuHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_menu_name);
        countView = itemView.findViewById(R.id.tv_menu_count);
        countLayout = itemView.findViewById(R.id.ll_menu_count);

        // Selecting the text views lets them scroll as a marquee when their layout uses marquee
        // ellipsizing.
        nameView.setSelected(true);
        countView.setSelected(true);
    }

}
