/*
 * Drives the main screen through its three levels with synthetic input and checks the level, which
 * pull layout is visible and the title after each step. The test taps the first menu row and then
 * the first list row to reach the tasks, drags the task layout upward to return to the lists, and
 * pinches the list rows to return to the menu. The drag and pinch helpers build MotionEvent
 * sequences by hand, and fingers supplies the multi-pointer events for the pinch. Every check
 * reads the view tree only after settle has run.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.widget.SpringView;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestCase {

    /**
     * The row is an index among the list's attached children, not an adapter position, so it only
     * reaches rows that are laid out.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.itv_title)).getText().toString();
    }

    /** A one-finger drag on the SpringView from y0 to y1. */
    static void drag(View spring, float y0, float y1) {
        // Every event shares t as its down time, and each move is stamped 16 ms after the one
        // before, so the gesture looks like a steady drag.
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // The y value moves a tenth of the way on each step. For 700 to 300, step 1 gives 660
            // and step 10 gives 300, so the last move already sits on y1 and the up event repeats
            // that point.
            float y = y0 + (y1 - y0) * i / 10;
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, y1, 0));
    }

    /** A slow two-finger pinch in: the span shrinks from 400 to 200 pixels in 5-pixel steps. */
    static void pinchIn(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // This places pointer index 1 in the action's pointer-index bits, so POINTER_DOWN and
        // POINTER_UP refer to the second finger, not the first.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // With one pointer and half 200, the first finger lands at y 300.
        list.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, 200));
        list.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | second, 2, 200));
        for (int i = 1; i <= 40; i++) {
            // Each step shrinks half by 2.5, so the span drops by 5. Step 1 gives half 197.5 and a
            // span of 395, and step 40 gives half 100 and a span of 200.
            list.dispatchTouchEvent(fingers(t, t + i * 16, MotionEvent.ACTION_MOVE, 2, 200 - i * 2.5f));
        }
        // This comes 20 ms after the last move at t + 640 and keeps the final half of 100, so
        // lifting the second finger does not change the span.
        list.dispatchTouchEvent(fingers(t, t + 660, MotionEvent.ACTION_POINTER_UP | second, 2, 100));
        list.dispatchTouchEvent(fingers(t, t + 680, MotionEvent.ACTION_UP, 1, 100));
    }

    /** Fingers at x 240 and y 500 - half, 500 + half. */
    static MotionEvent fingers(long down, long at, int action, int count, float half) {
        // Pointer ids match the array indices 0 to count - 1, which the pointer index in the
        // action refers to.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 240;
            // The first finger sits above y 500 and any other below it, so two fingers span 2 *
            // half. With count 1 only the upper finger exists.
            coords[i].y = i == 0 ? 500 - half : 500 + half;
        }
        // After the coords come meta state 0, button state 0, x and y precision 1, device id 0,
        // edge flags 0, the touchscreen source and flags 0.
        return MotionEvent.obtain(down, at, action, count, ids, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void openListThenTasksAndBackByFooterAndPinch() {
        MainActivity activity = start();
        settle(activity);
        RecyclerView menu = list(activity, R.id.rv_menu);
        menu.getChildAt(0).performClick();
        // a pinch in while the menu rows part is ignored
        pinchIn(list(activity, R.id.rv_work));
        settle(activity);
        // The level is still LEVEL_WORK after the pinch, so the pinch did not send the screen back
        // to the menu.
        assertEquals(MainActivity.LEVEL_WORK, activity.level);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spv_pull_layout_menu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spv_pull_layout_work).getVisibility());
        assertEquals("Lists", title(activity));

        RecyclerView works = list(activity, R.id.rv_work);
        assertEquals("Personal List", text(works, 0, R.id.tv_work_name));
        works.getChildAt(0).performClick();
        settle(activity);
        assertEquals(MainActivity.LEVEL_TASK, activity.level);
        assertEquals("Personal List", title(activity));
        RecyclerView tasks = list(activity, R.id.rv_task);
        // The list holds seven items, and the first one is the pull-down hint row.
        assertEquals(7, tasks.getAdapter().getItemCount());
        assertEquals("Pull down to create an item", text(tasks, 0, R.id.tv_task_name));
        // The first task row must end with no vertical offset once the transition has settled.
        assertEquals(0f, tasks.getChildAt(0).getTranslationY(), 0.01f);

        // The finger moves up 400 pixels on the task pull layout, and this returns the screen to
        // the list level.
        drag(activity.findViewById(R.id.spv_pull_layout_task), 700, 300);
        settle(activity);
        assertEquals(MainActivity.LEVEL_WORK, activity.level);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spv_pull_layout_task).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spv_pull_layout_work).getVisibility());
        assertEquals(0f, works.getChildAt(0).getTranslationY(), 0.01f);

        // The same pinch that was ignored during the menu transition now moves the screen from the
        // list level back to the menu.
        pinchIn(works);
        settle(activity);
        assertEquals(MainActivity.LEVEL_MENU, activity.level);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spv_pull_layout_menu).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spv_pull_layout_work).getVisibility());
        assertEquals("Task Todo", title(activity));
        // Both animation flags must be set once the pinch back to the menu has settled.
        assertTrue(activity.animationDone && activity.animationFinished);
    }
}
