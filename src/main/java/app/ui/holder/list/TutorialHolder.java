/*
 * Holds the name text of one tutorial row; TutorialColorListener animates this holder's itemView
 * background.
 */
package app.ui.holder.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrador.tasktodo.todo.R;

public final class TutorialHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;

    public TutorialHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_tutorial_name);
    }
}
