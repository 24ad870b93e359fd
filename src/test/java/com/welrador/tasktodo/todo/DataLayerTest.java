/*
 * Checks the data layer without the UI. Inserts, updates and deletes through the work and task
 * view models reach the Room database at once. A hand-built version 1 SQLite file opens through
 * the app's database builder and comes out at version 2 with its rows kept. The first test watches
 * the works LiveData with a forever observer and reads its latest emission after each write, which
 * relies on the inline executors of the base class.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.dao.TaskDao;
import app.data.entity.TaskEntity;
import app.data.entity.WorkEntity;
import app.task.viewmodel.TaskViewModel;
import app.task.viewmodel.WorkViewModel;
import com.welrador.tasktodo.todo.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTestCase {

    @Test
    public void viewModelWritesReachTheDatabase() {
        App app = (App) RuntimeEnvironment.getApplication();
        WorkViewModel works = new WorkViewModel(app);
        TaskViewModel tasks = new TaskViewModel(app);
        List<List<WorkEntity>> seen = new ArrayList<>();
        // Each emission is appended, so the newest list is the last element; observeForever needs
        // no lifecycle owner.
        works.getWorks().observeForever(seen::add);
        TaskDao taskDao = AppDatabase.Companion.getInstance(app).getTaskDao();

        WorkEntity work = new WorkEntity();
        work.setTitle("Groceries");
        works.insert(work);
        // The emitted list holds the seeded default list plus the new one, and the new one is
        // expected second.
        WorkEntity saved = seen.get(seen.size() - 1).get(1);
        assertEquals("Groceries", saved.title);

        TaskEntity task = new TaskEntity();
        task.setTitle("Milk");
        task.setWorkId(saved.id);
        tasks.insert(task);
        // The seven seeded tasks take ids 1 to 7, so the first new task gets id 8.
        TaskEntity savedTask = taskDao.getTask(8);
        assertEquals("Milk", savedTask.title);
        savedTask.completed = true;
        tasks.update(savedTask);
        assertTrue(taskDao.getTask(8).completed);
        tasks.delete(savedTask);
        // After delete, getTask returns null rather than throwing.
        assertNull(taskDao.getTask(8));

        saved = saved.copy();
        saved.title = "Shopping";
        works.update(saved);
        // The renamed list shows up at the same index in the next emission.
        assertEquals("Shopping", seen.get(seen.size() - 1).get(1).title);
        works.delete(saved);
        // Deleting the new list leaves only the seeded default one.
        assertEquals(1, seen.get(seen.size() - 1).size());
    }

    @Test
    public void migrationKeepsVersionOneRowsAndAddsTheColumn() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the version 1 schema by hand with plain SQLite, outside Room, in its own file
        // named v1.db.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v1.db"), null);
        v1.execSQL("CREATE TABLE `table_work` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `important` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `color` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `is_create_temp` INTEGER NOT NULL, `task_count` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE `table_task` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `work_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`work_id`) REFERENCES `table_work`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        v1.execSQL("CREATE INDEX `index_table_task_work_id` ON `table_task` (`work_id`)");
        v1.execSQL("CREATE TABLE `table_check_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`task_id`) REFERENCES `table_task`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        v1.execSQL("CREATE INDEX `index_table_check_list_task_id` ON `table_check_list` (`task_id`)");
        v1.execSQL("CREATE TABLE `table_label` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `work_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`work_id`) REFERENCES `table_work`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        v1.execSQL("CREATE INDEX `index_table_label_work_id` ON `table_label` (`work_id`)");
        ContentValues row = new ContentValues();
        // Every NOT NULL integer column gets 0 and name and description are set below, so the
        // insert meets all constraints; _id is left to AUTOINCREMENT.
        for (String column : new String[]{"important", "date_created", "expiration_date", "color", "is_complete", "is_create_temp", "task_count", "position_arr"}) {
            row.put(column, 0);
        }
        row.put("name", "Old list");
        row.put("description", "");
        v1.insert("table_work", null, row);
        // Version 1 makes Room run its upgrade when it opens this file.
        v1.setVersion(1);
        v1.close();

        // Opening through buildDatabase upgrades the file. The old row survives with the added
        // is_default_create column at 0, and the stored version then reads 2.
        AppDatabase db = AppDatabase.Companion.buildDatabase(context, "v1.db");
        try (Cursor cursor = db.query("SELECT name, is_default_create FROM table_work", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Old list", cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
        }
        assertEquals(2, db.getOpenHelper().getReadableDatabase().getVersion());
        db.close();
    }
}
