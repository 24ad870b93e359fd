package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.widget.SpringView;
import com.welrador.tasktodo.todo.ui.main.MainActivity;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick$ScaleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestCase {

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.itv_title)).getText().toString();
    }

    /** A one-finger drag on the SpringView from y0 to y1. */
    static void drag(View spring, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y0, 0));
        for (int i = 1; i <= 10; i++) {
            float y = y0 + (y1 - y0) * i / 10;
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, y1, 0));
    }

    /** A finished pinch whose scale ended below the view's minimum. */
    static void pinchIn(RecyclerView list) {
        RecyclerViewHandlerClick pinched = (RecyclerViewHandlerClick) list;
        pinched.scaleFactor = 0.5f;
        new RecyclerViewHandlerClick$ScaleListener(pinched).onScaleEnd(null);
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
        assertEquals(7, tasks.getAdapter().getItemCount());
        assertEquals("Pull down to create an item", text(tasks, 0, R.id.tv_task_name));
        assertEquals(0f, tasks.getChildAt(0).getTranslationY(), 0.01f);

        drag(activity.findViewById(R.id.spv_pull_layout_task), 700, 300);
        settle(activity);
        assertEquals(MainActivity.LEVEL_WORK, activity.level);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spv_pull_layout_task).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spv_pull_layout_work).getVisibility());
        assertEquals(0f, works.getChildAt(0).getTranslationY(), 0.01f);

        pinchIn(works);
        settle(activity);
        assertEquals(MainActivity.LEVEL_MENU, activity.level);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spv_pull_layout_menu).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spv_pull_layout_work).getVisibility());
        assertEquals("Task Todo", title(activity));
        assertTrue(activity.animationDone && activity.animationFinished);
    }
}
