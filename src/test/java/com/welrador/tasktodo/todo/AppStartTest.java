/*
 * Runs the app's first start end to end under Robolectric. It checks the seeded tutorial tasks and
 * that a second seeding call adds nothing. It then closes the guide from its last page, checks the
 * menu rows, and draws the window into a PNG under target.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import app.data.dao.TaskDaoImpl;
import app.task.viewmodel.TaskViewModel;
import com.welrador.tasktodo.todo.database.AppDatabase;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestCase {

    /** The README's start command: first start, past the guide, and a picture of the menu. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startSeedsAndShowsTheMenu() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        TaskDaoImpl taskDao = (TaskDaoImpl) db.getTaskDao();
        // Task id 5 already holds a seeded tutorial title, so seeding has run by the time the test
        // opens the database.
        assertEquals("Swipe left to delete", taskDao.getTask(5).title);
        // a second start finds the default list and seeds nothing, even before the guide closed
        new TaskViewModel(app).delete(taskDao.getTask(5));
        app.prepopulateTutorial();
        // Seven seeded tasks minus the one just deleted leaves six, which shows
        // prepopulateTutorial added nothing back.
        assertEquals(6, taskDao.countTasksInWork(1));

        MainActivity activity = start();
        settle(activity);
        ViewPager2 guide = activity.findViewById(R.id.vp_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Jumps straight to the last of the guide's five pages without animation, so no page
        // scroll needs to finish first.
        guide.setCurrentItem(4, false);
        settle(activity);
        RecyclerView pages = (RecyclerView) guide.getChildAt(0);
        // The page must be laid out by the preceding settle, or findViewByPosition returns null.
        pages.getLayoutManager().findViewByPosition(4).findViewById(R.id.ll_yes).performClick();
        settle(activity);
        assertEquals(View.GONE, guide.getVisibility());

        RecyclerView menu = list(activity, R.id.rv_menu);
        // Three menu rows; the Lists row counts the single default list.
        assertEquals(3, menu.getChildCount());
        assertEquals("Lists", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_menu_name)).getText().toString());
        assertEquals("1", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_menu_count)).getText().toString());
        assertEquals("Themes", ((TextView) menu.getChildAt(1).findViewById(R.id.tv_menu_name)).getText().toString());

        View root = activity.getWindow().getDecorView();
        // Matches the 480x800 size that layout forces; under NATIVE graphics mode the draw
        // produces real pixels.
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must exist for the
        // stream to open; a non-empty file shows the compression wrote data.
        File file = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
