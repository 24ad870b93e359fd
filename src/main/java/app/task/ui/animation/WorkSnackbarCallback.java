/*
 * Commits a pending work removal on snackbar dismissal by clearing workRemovalPending, deleting
 * removedWork through the activity, and then calling onWorkSnackbarDismissed.
 */
package app.task.ui.animation;

import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import app.data.entity.WorkEntity;

public final class WorkSnackbarCallback extends Snackbar.Callback {
   @Override
   public void onDismissed(Snackbar sb, int event) {
      super.onDismissed(sb, event);
      if (this.activity.workRemovalPending) {
         // Clearing the flag here means the undo listener, which checks the same flag, will no
         // longer restore the work.
         this.activity.workRemovalPending = false;
         WorkEntity removed = this.activity.removedWork;
         // When no work is stored, deletion is skipped but the dismissal hook still runs.
         if (removed != null) {
            this.activity.deleteWorks(new WorkEntity[]{removed});
         }

         this.activity.onWorkSnackbarDismissed();
      }

   }

   public WorkSnackbarCallback(MainActivity activity) {
      super();
      this.activity = activity;
   }

   public final MainActivity activity;
}
