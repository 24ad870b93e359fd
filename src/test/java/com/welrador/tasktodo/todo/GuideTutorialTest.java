/*
 * Drives the first-run guide and the tutorial screen of MainActivity through clicks. The guide
 * shows on a fresh start and page taps move it forward. Its last page either returns to the first
 * page or closes it, and it stays hidden on the next start once the first-open flag is cleared.
 * The tutorial test opens the tutorial from the menu and checks its seven rows, the toast a row
 * tap shows and the row's highlight.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.data.dao.TaskDaoImpl;
import app.rate.common.PrefsManager;
import com.welrador.tasktodo.todo.database.AppDatabase;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideTutorialTest extends AppTestCase {

    static View page(ViewPager2 guide, int position) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; a page not
        // yet laid out gives null, so callers settle first.
        return ((RecyclerView) guide.getChildAt(0)).getLayoutManager().findViewByPosition(position);
    }

    static String label(View page, int id) {
        // The button id names a container whose first child is the label text.
        return ((TextView) ((ViewGroup) page.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void guideOnFirstOpenOnlyAndNotSeededAgain() {
        App app = (App) RuntimeEnvironment.getApplication();
        MainActivity activity = start();
        settle(activity);
        ViewPager2 guide = activity.findViewById(R.id.vp_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(5, guide.getAdapter().getItemCount());
        // Tapping a page advances one page, so page 0 leads to 1 and page 1 to 2.
        page(guide, 0).performClick();
        settle(activity);
        assertEquals(1, guide.getCurrentItem());
        page(guide, 1).performClick();
        settle(activity);
        assertEquals(2, guide.getCurrentItem());

        // the end page: "Show again" goes back to the first page, "Start" closes the guide
        guide.setCurrentItem(4, false);
        settle(activity);
        View end = page(guide, 4);
        assertEquals("Show again", label(end, R.id.ll_no));
        assertEquals("Start", label(end, R.id.ll_yes));
        end.findViewById(R.id.ll_no).performClick();
        settle(activity);
        assertEquals(0, guide.getCurrentItem());
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.setCurrentItem(4, false);
        settle(activity);
        page(guide, 4).findViewById(R.id.ll_yes).performClick();
        settle(activity);
        assertEquals(View.GONE, guide.getVisibility());
        // The default is true, so reading false proves that closing the guide wrote the flag.
        assertFalse(PrefsManager.Companion.getInstance(app).getBoolean(MainActivity.KEY_FIRST_OPEN, true));

        // Destroys the first activity before starting a second; start replaces the controller
        // field, so resetSingletons then tears down only the new one.
        controller.pause().stop().destroy();
        activity = start();
        settle(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.vp_guide).getVisibility());
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        // Removing every task first means a count of 0 after prepopulateTutorial proves nothing
        // was seeded again, even with the list empty.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM table_task");
        app.prepopulateTutorial();
        assertEquals(0, ((TaskDaoImpl) db.getTaskDao()).countTasksInWork(1));
    }

    @Test
    public void tutorialListsTheEntriesAndSelectingShowsTheDescription() {
        MainActivity activity = start();
        settle(activity);
        // Menu row 2 counts the seven tutorial entries.
        assertEquals("7", NavigationTest.text(list(activity, R.id.rv_menu), 2, R.id.tv_menu_count));
        list(activity, R.id.rv_menu).getChildAt(MainActivity.MENU_TUTORIAL).performClick();
        settle(activity);
        assertEquals(MainActivity.LEVEL_TUTORIAL, activity.level);
        assertEquals("Tutorial", NavigationTest.title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spv_pull_layout_tutorial).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spv_pull_layout_menu).getVisibility());
        RecyclerView tutorial = list(activity, R.id.rv_tutorial);
        assertEquals(7, tutorial.getChildCount());
        assertEquals("Pull down to create an item", NavigationTest.text(tutorial, 0, R.id.tv_tutorial_name));
        assertEquals("Pull up or pinch in to go back", NavigationTest.text(tutorial, 6, R.id.tv_tutorial_name));

        tutorial.getChildAt(4).performClick();
        assertEquals("Swipe a row to the left to remove it; Undo brings it back.", ShadowToast.getTextOfLatestToast());
        // A row tap marks its name view selected, so the selection can be read from the view.
        assertTrue(tutorial.getChildAt(4).findViewById(R.id.tv_tutorial_name).isSelected());
        settle(activity);
        // the row flashes and comes back to its own colour
        assertEquals(activity.tutorialAdapter.defaultColor(4),
                ((ColorDrawable) tutorial.getChildAt(4).getBackground()).getColor());
    }
}
