package app.todo.list;

import android.view.View;

import app.data.entity.WorkEntity;
import app.ui.holder.list.WorkHolder;

// Dispatches clicks on a work row to the adapter's listener, depending on kind
public final class WorkClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object holder;

    @Override
    public final void onClick(View view) {
        int kind=this.kind;
        if(kind!=0){
            // Kinds other than 0 or 1 throw NullPointerException.
            if(kind!=1){
                throw null;
            }
            WorkAdapter adapter = (WorkAdapter)this.owner;
            WorkAdapter.WorkListener listener = adapter.listener;
            // With no listener set, the click is ignored.
            if (listener != null) {
                listener.onWorkToggled((WorkEntity) adapter.workEntities.get(((WorkHolder)this.holder).getAdapterPosition()));
            }
        }else {
            WorkAdapter adapter = (WorkAdapter)this.owner;
            WorkAdapter.WorkListener listener = adapter.listener;
            if (listener != null) {
                listener.onWorkClick((WorkEntity) adapter.workEntities.get(((WorkHolder)this.holder).getAdapterPosition()));
            }
        }
    }
    /**
     * kind 0 reports a row click, kind 1 a toggle, for the work at the holder's current adapter
     * position.
     */
    public WorkClickListener(int kind, Object owner, Object holder){
        this.kind=kind;
        this.owner=owner;
        this.holder=holder;
    }

}
