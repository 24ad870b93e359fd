/*
 * Restores a pending work removal on click by inserting removedWork at removedWorkIndex in the
 * activity's works list, passing the list to workAdapter and refreshing the works.
 */
package app.task.ui.animation;

import android.view.View;

import com.welrador.tasktodo.todo.ui.main.MainActivity;

public final class UndoWorkRemoveClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View v) {
      if (this.activity.workRemovalPending) {
         // The flag is cleared even when nothing is stored, so the snackbar's dismissal callback
         // will not delete the work afterward.
         this.activity.workRemovalPending = false;
         if (this.activity.removedWorkIndex > -1 && this.activity.removedWork != null) {
            this.activity.works.add(this.activity.removedWorkIndex, this.activity.removedWork);
            this.activity.workAdapter.setItems(this.activity.works);
            this.activity.refreshWorks();
            // Resetting to -1 and null marks the slot empty, so a second undo fails the check
            // above.
            activity.removedWorkIndex = -1;
            activity.removedWork = null;
         }
      }

   }

   public UndoWorkRemoveClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public final MainActivity activity;
}
