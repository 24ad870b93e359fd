package app.todo.list;

import android.view.View;

import app.data.entity.TaskEntity;
import app.ui.holder.list.TaskHolder;

// Dispatches clicks on a task row to the adapter's listener, depending on kind
public final class TaskClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object holder;

    @Override
    public final void onClick(View view) {
        int kind=this.kind;
        if(kind!=0){
            if(kind!=1){
                // Kinds outside 0 to 2 throw NullPointerException.
                if(kind!=2){
                    throw null;
                }
                (((TaskAdapter)this.owner)).toggleReminder(((TaskHolder)this.holder));
                // The reminder is toggled first, then the same task is reported to the listener as
                // a row click.
                TaskAdapter adapter = ((TaskAdapter)this.owner);
                TaskAdapter.OnTaskActionListener listener = adapter.listener;
                if (listener != null) {
                    listener.onTaskClick((TaskEntity) adapter.taskEntities.get(((TaskHolder)this.holder).getAdapterPosition()));
                }

            }else {

                TaskAdapter adapter = ((TaskAdapter)this.owner);
                TaskAdapter.OnTaskActionListener listener = adapter.listener;
                // With no listener set, the click does nothing.
                if (listener != null) {
                    listener.onReminderClick((TaskEntity) adapter.taskEntities.get(((TaskHolder)this.holder).getAdapterPosition()));
                }

            }
        }else {

            TaskAdapter adapter = ((TaskAdapter)this.owner);
            TaskAdapter.OnTaskActionListener listener = adapter.listener;
            if (listener != null) {
                listener.onTaskToggled((TaskEntity) adapter.taskEntities.get(((TaskHolder)this.holder).getAdapterPosition()));
            }

        }

    }
    /**
     * kind 0 reports a toggle, 1 a reminder click, 2 toggles the reminder; the holder's current
     * adapter position picks the task.
     */
    public TaskClickListener(int kind , Object owner, Object holder){
        this.kind=kind;
        this.owner=owner;
        this.holder=holder;
    }
}
