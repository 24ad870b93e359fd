package app.todo.list;

import android.view.View;

import app.ui.holder.list.TaskHolder;

// Dispatches clicks on a task row to the adapter's listener, depending on kind
public final class TaskClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskAdapter adapter;
    public final TaskHolder holder;

    @Override
    public final void onClick(View view) {
        int kind=this.kind;
        if(kind!=0){
            if(kind!=1){
                // Kinds outside 0 to 2 throw NullPointerException.
                if(kind!=2){
                    throw null;
                }
                this.adapter.toggleReminder(this.holder);
                // The reminder is toggled first, then the same task is reported to the listener as
                // a row click.
                TaskAdapter.OnTaskActionListener listener = this.adapter.listener;
                if (listener != null) {
                    listener.onTaskClick(this.adapter.taskEntities.get(this.holder.getAdapterPosition()));
                }

            }else {

                TaskAdapter.OnTaskActionListener listener = this.adapter.listener;
                // With no listener set, the click does nothing.
                if (listener != null) {
                    listener.onReminderClick(this.adapter.taskEntities.get(this.holder.getAdapterPosition()));
                }

            }
        }else {

            TaskAdapter.OnTaskActionListener listener = this.adapter.listener;
            if (listener != null) {
                listener.onTaskToggled(this.adapter.taskEntities.get(this.holder.getAdapterPosition()));
            }

        }

    }
    /**
     * kind 0 reports a toggle, 1 a reminder click, 2 toggles the reminder; the holder's current
     * adapter position picks the task.
     */
    public TaskClickListener(int kind , TaskAdapter adapter, TaskHolder holder){
        this.kind=kind;
        this.adapter=adapter;
        this.holder=holder;
    }
}
