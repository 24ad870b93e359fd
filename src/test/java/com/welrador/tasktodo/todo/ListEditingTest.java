package com.welrador.tasktodo.todo;

import static com.welrador.tasktodo.todo.NavigationTest.drag;
import static com.welrador.tasktodo.todo.NavigationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.data.dao.TaskDaoImpl;
import app.data.entity.TaskEntity;
import app.data.entity.WorkEntity;
import app.todo.list.swipe.SwipeCallback;

import com.welrador.tasktodo.todo.database.AppDatabase;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick.ScaleListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Exercises editing lists and tasks in MainActivity through its gestures. Pulling, tapping or
 * pinching opens an inline create row, and tapping a name toggles completion. Swipes complete a
 * row or delete it with an undo snackbar, and drag reorders rows. Swipe and drag are driven by
 * calling SwipeCallback methods directly instead of sending touch events. Results are checked both
 * in the views and through the task DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class ListEditingTest extends AppTestCase {

    static TaskDaoImpl tasksDao() {
        return (TaskDaoImpl) AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getTaskDao();
    }

    MainActivity openLists() {
        MainActivity activity = start();
        settle(activity);
        // Menu row 0 is Lists.
        list(activity, R.id.rv_menu).getChildAt(0).performClick();
        settle(activity);
        return activity;
    }

    static void openTasks(MainActivity activity, int row) {
        list(activity, R.id.rv_work).getChildAt(row).performClick();
        settle(activity);
    }

    static void type(MainActivity activity, String title) {
        EditText edit = activity.findViewById(R.id.et_create_item);
        edit.setText(title);
        // Sending DONE to onEditorAction follows the same path as the keyboard's done key; settle
        // then lets the save and the list refresh run.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(activity);
    }

    static String titles(RecyclerView list, int id) {
        StringBuilder all = new StringBuilder();
        // Reads only rows attached as children, each followed by a bar, so an empty list gives an
        // empty string.
        for (int i = 0; i < list.getChildCount(); i++) all.append(text(list, i, id)).append('|');
        return all.toString();
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Returns null when no bound view holds that adapter position.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void createByPullTapAndPinchThenATaskInAList() {
        MainActivity activity = openLists();
        RecyclerView works = list(activity, R.id.rv_work);
        View createRow = activity.findViewById(R.id.layout_create_item);

        // A downward drag from y=300 to y=700 on the pull layout opens the create row above the
        // rows, pushing the list down by the create row's height.
        drag(activity.findViewById(R.id.spv_pull_layout_work), 300, 700);
        settle(activity);
        assertEquals(View.VISIBLE, createRow.getVisibility());
        assertEquals(createRow.getHeight(), works.getTranslationY(), 0.01f);
        // Surrounding spaces are trimmed before saving, and the new list is placed first.
        type(activity, " Work ");
        assertEquals(View.INVISIBLE, createRow.getVisibility());
        assertEquals("Work|Personal List|", titles(works, R.id.tv_work_name));

        // a tap below the rows opens the row after the last one; a blank title saves nothing
        works.performClick();
        settle(activity);
        assertEquals(View.VISIBLE, createRow.getVisibility());
        type(activity, "   ");
        assertEquals(View.INVISIBLE, createRow.getVisibility());
        assertEquals(2, works.getAdapter().getItemCount());
        works.performClick();
        settle(activity);
        // With two rows, the list moves up by row 1's bottom so the create row sits right under
        // it.
        assertEquals(-works.getChildAt(1).getBottom(), works.getTranslationY(), 0.01f);
        type(activity, "Last");

        // a pinch out over the first row opens the create row below it
        RecyclerViewHandlerClick pinched = (RecyclerViewHandlerClick) works;
        // Sets the state a real pinch would leave: a factor above 1 is a pinch out, and a focus 5
        // px above row 0's bottom picks row 0.
        pinched.scaleFactor = 1.5f;
        pinched.focusX = 100;
        pinched.focusY = works.getChildAt(0).getBottom() - 5;
        // No detector is passed, so ending the scale depends on the fields set above.
        new ScaleListener(pinched).onScaleEnd(null);
        settle(activity);
        assertEquals(-works.getChildAt(0).getBottom(), works.getTranslationY(), 0.01f);
        type(activity, "Home");
        assertEquals("Work|Home|Personal List|Last|", titles(works, R.id.tv_work_name));
        List<WorkEntity> saved = activity.workViewModel.getWorks().getValue();
        // After an insert in the middle, each list's sequence equals its position 0 to 3, so the
        // rows after it were renumbered.
        for (int i = 0; i < saved.size(); i++) assertEquals(i, saved.get(i).sequence);
        assertEquals("4", text(list(activity, R.id.rv_menu), 0, R.id.tv_menu_count));

        // Row 2 is Personal List, the seeded default with id 1.
        openTasks(activity, 2);
        RecyclerView tasks = list(activity, R.id.rv_task);
        drag(activity.findViewById(R.id.spv_pull_layout_task), 300, 700);
        settle(activity);
        type(activity, "Buy milk");
        assertEquals("Buy milk", text(tasks, 0, R.id.tv_task_name));
        // A new task takes id 8 after the seven seeded ones and order 0, and its list's count
        // rises from 7 to 8.
        TaskEntity task = tasksDao().getTask(8);
        assertEquals("Buy milk", task.title);
        assertEquals(1, task.workId);
        assertEquals(0, task.order);
        assertEquals(8, tasksDao().countTasksInWork(1));
        assertEquals("8", text(works, 2, R.id.tv_work_count));
    }

    @Test
    public void tapOnNameCompletesAndSortsLast() {
        MainActivity activity = openLists();
        RecyclerView works = list(activity, R.id.rv_work);
        // The tap below the only row adds Second after Personal List.
        works.performClick();
        settle(activity);
        type(activity, "Second");
        // Tapping row 0's name completes Personal List, which moves it below the open Second list.
        works.getChildAt(0).findViewById(R.id.tv_work_name).performClick();
        settle(activity);
        assertEquals("Second|Personal List|", titles(works, R.id.tv_work_name));
        TextView name = works.getChildAt(1).findViewById(R.id.tv_work_name);
        assertEquals(Color.GRAY, name.getCurrentTextColor());
        assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // A second tap reopens it, and it moves back above Second in white.
        name.performClick();
        settle(activity);
        assertEquals("Personal List|Second|", titles(works, R.id.tv_work_name));
        assertEquals(Color.WHITE, ((TextView) works.getChildAt(0).findViewById(R.id.tv_work_name)).getCurrentTextColor());

        openTasks(activity, 0);
        RecyclerView tasks = list(activity, R.id.rv_task);
        String first = text(tasks, 0, R.id.tv_task_name);
        // Task 1 is completed by the tap and moves to the last of the seven rows.
        tasks.getChildAt(0).findViewById(R.id.tv_task_name).performClick();
        settle(activity);
        assertTrue(tasksDao().getTask(1).completed);
        assertEquals(first, text(tasks, 6, R.id.tv_task_name));
        assertEquals(Color.GRAY, ((TextView) tasks.getChildAt(6).findViewById(R.id.tv_task_name)).getCurrentTextColor());
    }

    @Test
    public void swipeCompletesAndDeletesWithUndo() {
        MainActivity activity = openLists();
        RecyclerView works = list(activity, R.id.rv_work);
        // Built directly instead of being attached to an ItemTouchHelper; each onSwiped call
        // stands for a finished swipe in that direction.
        SwipeCallback swipe = new SwipeCallback(activity);
        openTasks(activity, 0);
        RecyclerView tasks = list(activity, R.id.rv_task);

        // A right swipe completes task 1, which then sorts last, leaving task 2 in row 0.
        swipe.onSwiped(holder(tasks, 0), ItemTouchHelper.RIGHT);
        settle(activity);
        assertTrue(tasksDao().getTask(1).completed);
        String first = text(tasks, 0, R.id.tv_task_name);
        // A left swipe removes task 2 from the view and shows an undo snackbar; its action
        // restores the row at the top, and all seven tasks are counted again.
        swipe.onSwiped(holder(tasks, 0), ItemTouchHelper.LEFT);
        settle(activity);
        assertEquals(6, tasks.getAdapter().getItemCount());
        activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle(activity);
        assertEquals(first, text(tasks, 0, R.id.tv_task_name));
        assertEquals(7, tasksDao().countTasksInWork(1));
        // This time the snackbar is dismissed without undo, after which task 2 is gone from the
        // database.
        swipe.onSwiped(holder(tasks, 0), ItemTouchHelper.LEFT);
        activity.snackbar.dismiss();
        settle(activity);
        assertNull(tasksDao().getTask(2));
        assertEquals(6, tasks.getAdapter().getItemCount());

        activity.goBack();
        settle(activity);
        // Back on Lists, the count shows the six tasks left.
        assertEquals("6", text(works, 0, R.id.tv_work_count));
        swipe.onSwiped(holder(works, 0), ItemTouchHelper.RIGHT);
        settle(activity);
        assertTrue(activity.works.get(0).completed);
        // Deleting the only list empties the adapter and drops the menu count to 0; undo brings
        // both back.
        swipe.onSwiped(holder(works, 0), ItemTouchHelper.LEFT);
        settle(activity);
        assertEquals(0, works.getAdapter().getItemCount());
        assertEquals("0", text(list(activity, R.id.rv_menu), 0, R.id.tv_menu_count));
        activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle(activity);
        assertEquals("Personal List|", titles(works, R.id.tv_work_name));
        assertEquals("1", text(list(activity, R.id.rv_menu), 0, R.id.tv_menu_count));
        swipe.onSwiped(holder(works, 0), ItemTouchHelper.LEFT);
        // Dismissing without undo removes the list for good, and its tasks go with it, so work 1
        // counts no tasks.
        activity.snackbar.dismiss();
        settle(activity);
        assertEquals(0, activity.workViewModel.getWorks().getValue().size());
        assertEquals("0", text(list(activity, R.id.rv_menu), 0, R.id.tv_menu_count));
        assertEquals(0, tasksDao().countTasksInWork(1));
    }

    @Test
    public void dragHighlightsAndSavesOrderSwipePreviews() {
        MainActivity activity = openLists();
        openTasks(activity, 0);
        RecyclerView tasks = list(activity, R.id.rv_task);
        SwipeCallback swipe = new SwipeCallback(activity);
        RecyclerView.ViewHolder dragged = holder(tasks, 0);
        // Entering the drag state paints the row with item_drag_color.
        swipe.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        settle(activity);
        assertEquals(activity.getResources().getColor(R.color.item_drag_color), ((ColorDrawable) dragged.itemView.getBackground()).getColor());
        // Moves task 1 from position 0 down to 2 one step at a time, calling onMove and onMoved in
        // the order ItemTouchHelper would.
        for (int to = 1; to <= 2; to++) {
            RecyclerView.ViewHolder target = holder(tasks, to);
            swipe.onMove(tasks, dragged, target);
            swipe.onMoved(tasks, dragged, to - 1, target, to, 0, 0);
        }
        // clearView ends the drag and saves orders task 2 to 0, task 3 to 1 and task 1 to 2; the
        // dragged row takes the adapter's colour for its new position 2.
        swipe.clearView(tasks, dragged);
        settle(activity);
        assertEquals(2, tasksDao().getTask(1).order);
        assertEquals(0, tasksDao().getTask(2).order);
        assertEquals(1, tasksDao().getTask(3).order);
        assertEquals(activity.taskAdapter.getBackgroundColor(2), ((ColorDrawable) dragged.itemView.getBackground()).getColor());

        RecyclerView.ViewHolder swiped = holder(tasks, 0);
        // A swipe in progress 100 px to the right previews the complete action in green.
        swipe.onChildDraw(new Canvas(), tasks, swiped, 100, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        settle(activity);
        assertEquals(Color.GREEN, ((ColorDrawable) swiped.itemView.getBackground()).getColor());
    }
}
