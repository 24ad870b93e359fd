package app.todo.list;

import android.view.View;

import app.ui.holder.list.WorkHolder;

// Dispatches clicks on a work row to the adapter's listener, depending on kind
public final class WorkClickListener implements View.OnClickListener {
    public final int kind;
    public final WorkAdapter adapter;
    public final WorkHolder holder;

    @Override
    public final void onClick(View view) {
        int kind=this.kind;
        if(kind!=0){
            // Kinds other than 0 or 1 throw NullPointerException.
            if(kind!=1){
                throw null;
            }
            WorkAdapter.WorkListener listener = this.adapter.listener;
            // With no listener set, the click is ignored.
            if (listener != null) {
                listener.onWorkToggled(this.adapter.workEntities.get(this.holder.getAdapterPosition()));
            }
        }else {
            WorkAdapter.WorkListener listener = this.adapter.listener;
            if (listener != null) {
                listener.onWorkClick(this.adapter.workEntities.get(this.holder.getAdapterPosition()));
            }
        }
    }
    /**
     * kind 0 reports a row click, kind 1 a toggle, for the work at the holder's current adapter
     * position.
     */
    public WorkClickListener(int kind, WorkAdapter adapter, WorkHolder holder){
        this.kind=kind;
        this.adapter=adapter;
        this.holder=holder;
    }

}
