/*
 * Undoes a pending task removal on click by putting removedTask back at removedTaskIndex in the
 * activity's task list, handing the list to taskAdapter and refreshing.
 */
package app.task.ui.animation;

import android.view.View;

import com.welrador.tasktodo.todo.ui.main.MainActivity;

public final class UndoTaskRemoveClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View v) {
      if (activity.taskRemovalPending) {
         // Clearing the flag stops the snackbar's dismissal callback from deleting the task
         // afterward.
         activity.taskRemovalPending = false;
         if (activity.removedTaskIndex > -1 && activity.removedTask != null) {
            activity.tasks.add(activity.removedTaskIndex, activity.removedTask);
            activity.taskAdapter.setTasks(activity.tasks);
            activity.refreshTasks();
            // The -1 index and null task mark that no removal is stored, which the check above
            // rejects.
            activity.removedTaskIndex = -1;
            activity.removedTask = null;
         }
      }

   }

   public UndoTaskRemoveClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public final MainActivity activity;
}
