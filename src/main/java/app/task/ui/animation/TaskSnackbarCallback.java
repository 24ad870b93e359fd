/*
 * Commits a pending task removal when the snackbar is dismissed: it clears taskRemovalPending,
 * deletes removedTask through the activity, reports it with onTaskDeleted, then calls
 * onTaskSnackbarDismissed.
 */
package app.task.ui.animation;

import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import app.data.entity.TaskEntity;

public final class TaskSnackbarCallback extends Snackbar.Callback {
   @Override
   public void onDismissed(Snackbar sb, int event) {
      super.onDismissed(sb, event);
      // The flag is cleared first, so a later dismissal or the undo click sees no pending removal.
      if (this.activity.taskRemovalPending) {
         this.activity.taskRemovalPending = false;
         TaskEntity removed = this.activity.removedTask;
         // With no stored task nothing is deleted, but onTaskSnackbarDismissed is still called.
         if (removed != null) {
            this.activity.deleteTasks(new TaskEntity[]{removed});
            this.activity.onTaskDeleted(removed);
         }
         activity.onTaskSnackbarDismissed();
      }
   }

   public TaskSnackbarCallback(MainActivity activity) {
      super();
      this.activity = activity;
   }

   public final MainActivity activity;
}
