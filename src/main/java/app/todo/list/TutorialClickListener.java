/*
 * Handles a tap on a tutorial row by flipping the name view's selected state and then, when the
 * adapter has a listener, reporting the Category at the holder's current adapter position.
 */
package app.todo.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.task.model.Category;
import app.ui.holder.list.TutorialHolder;

public final class TutorialClickListener implements View.OnClickListener {
    public final TutorialAdapter adapter;
    public final TutorialHolder holder;

    public TutorialClickListener(TutorialAdapter adapter, TutorialHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TextView nameView = this.holder.nameView;
        // The toggle comes before the listener and position checks, so it happens even when
        // nothing is reported.
        nameView.setSelected(!nameView.isSelected());
        TutorialAdapter.TutorialSelectListener listener = this.adapter.listener;
        if (listener != null) {
            // NO_POSITION means the row is no longer mapped to an item, so indexing the list with
            // it would be invalid.
            if (this.holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Category tutorial = this.adapter.tutorialModels.get(this.holder.getAdapterPosition());
            listener.onTutorialSelected(tutorial);
        }
    }
}
