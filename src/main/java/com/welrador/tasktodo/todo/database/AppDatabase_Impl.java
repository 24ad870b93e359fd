package com.welrador.tasktodo.todo.database;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.TaskDao;
import app.data.dao.TaskDaoImpl;
import app.data.dao.WorkDao;
import app.data.dao.WorkDaoImpl;
import f.q.g_2;
import f.q.j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile TaskDao workDao;

  public volatile WorkDao taskDao;

  @Override
  public f.s.a.c a(f.q.a configuration) {
    final j _openCallback = new j(configuration, new j.a(2) {
      @Override
      public void a(f.s.a.b _db) {
        // The callback only works with this database type; any other implementation throws
        // ClassCastException here.
        final f.s.a.g.a _database = (f.s.a.g.a) _db;
        // IF NOT EXISTS leaves an existing table untouched, even one whose columns differ; e() is
        // where such a difference shows up.
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `table_work` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `important` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `color` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `is_create_temp` INTEGER NOT NULL, `task_count` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, `is_default_create` INTEGER NOT NULL)");
        // Where foreign keys are enforced, deleting a table_work row also deletes its table_task
        // and table_label rows, and deleting a task deletes its table_check_list rows. Updating
        // _id does not cascade.
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `table_task` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `work_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`work_id`) REFERENCES `table_work`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index name and column must match the expected set in e(), or validation of
        // table_task fails.
        _database.b.execSQL("CREATE INDEX IF NOT EXISTS `index_table_task_work_id` ON `table_task` (`work_id`)");
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `table_check_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`task_id`) REFERENCES `table_task`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _database.b.execSQL("CREATE INDEX IF NOT EXISTS `index_table_check_list_task_id` ON `table_check_list` (`task_id`)");
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `table_label` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `work_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`work_id`) REFERENCES `table_work`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _database.b.execSQL("CREATE INDEX IF NOT EXISTS `index_table_label_work_id` ON `table_label` (`work_id`)");
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps this a single row: running the statement again replaces the stored
        // hash instead of adding a second row.
        _database.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a49a0e58fa625007b3f248be179ba405')");
      }

      @Override
      public void b(f.s.a.b _db) {
        final f.s.a.g.a _database = (f.s.a.g.a) _db;
        // room_master_table is not dropped here, so its stored hash remains after the four entity
        // tables are removed.
        _database.b.execSQL("DROP TABLE IF EXISTS `table_work`");
        _database.b.execSQL("DROP TABLE IF EXISTS `table_task`");
        _database.b.execSQL("DROP TABLE IF EXISTS `table_check_list`");
        _database.b.execSQL("DROP TABLE IF EXISTS `table_label`");
        // Notify the registered database callbacks
        if (AppDatabase_Impl.this.h != null) {
          // h may be null, and then nothing is notified. Otherwise b() is called on each entry in
          // list order, after all four tables are gone.
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b();
          }
        }
      }

      @Override
      public void d(f.s.a.b _db) {
        final f.s.a.g.a _database = (f.s.a.g.a) _db;
        final List<String> _triggers = new ArrayList<String>();
        final Cursor _cursor = _database.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            final String _name = _cursor.getString(0);
            _triggers.add(_name);
          }
        } finally {
          _cursor.close();
        }
        // Trigger names are collected first and dropped only after the cursor over sqlite_master
        // is closed, so no DROP runs while that cursor is still being read. Only triggers with the
        // room_fts_content_sync_ prefix are removed.
        for (String _trigger : _triggers) {
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _database.b.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void c(f.s.a.b _db) {
      }

      @Override
      public j.b e(f.s.a.b _db) {
        // Initial capacities match the column counts: 12 here, 9 for table_task and
        // table_check_list, and 7 for table_label.
        final HashMap<String, f.q.r.c.a> _columnsWork = new HashMap<String, f.q.r.c.a>(12);
        // The fourth argument is 1 only for _id, the single PRIMARY KEY column, and 0 for every
        // other column.
        _columnsWork.put("_id", new f.q.r.c.a("_id", "INTEGER", true, 1, null, 1));
        _columnsWork.put("name", new f.q.r.c.a("name", "TEXT", true, 0, null, 1));
        _columnsWork.put("description", new f.q.r.c.a("description", "TEXT", true, 0, null, 1));
        _columnsWork.put("important", new f.q.r.c.a("important", "INTEGER", true, 0, null, 1));
        _columnsWork.put("date_created", new f.q.r.c.a("date_created", "INTEGER", true, 0, null, 1));
        _columnsWork.put("expiration_date", new f.q.r.c.a("expiration_date", "INTEGER", true, 0, null, 1));
        _columnsWork.put("color", new f.q.r.c.a("color", "INTEGER", true, 0, null, 1));
        _columnsWork.put("is_complete", new f.q.r.c.a("is_complete", "INTEGER", true, 0, null, 1));
        _columnsWork.put("is_create_temp", new f.q.r.c.a("is_create_temp", "INTEGER", true, 0, null, 1));
        _columnsWork.put("task_count", new f.q.r.c.a("task_count", "INTEGER", true, 0, null, 1));
        _columnsWork.put("position_arr", new f.q.r.c.a("position_arr", "INTEGER", true, 0, null, 1));
        _columnsWork.put("is_default_create", new f.q.r.c.a("is_default_create", "INTEGER", true, 0, null, 1));
        final HashSet<f.q.r.c.b> _foreignKeysWork = new HashSet<f.q.r.c.b>(0);
        final HashSet<f.q.r.c.d> _indicesWork = new HashSet<f.q.r.c.d>(0);
        final f.q.r.c _infoWork = new f.q.r.c("table_work", _columnsWork, _foreignKeysWork, _indicesWork);
        final f.q.r.c _existingWork = f.q.r.c.a(_db, "table_work");
        // Each expected description must match the CREATE statements in a() exactly (columns,
        // types, NOT NULL, keys, indices). On the first table that differs, validation stops and
        // returns false with both descriptions, so later tables are not compared.
        if (!_infoWork.equals(_existingWork)) {
          return new j.b(false, "table_work(com.welrador.tasktodo.todo.database.entities.WorkEntity).\n"
                  + " Expected:\n" + _infoWork + "\n"
                  + " Found:\n" + _existingWork);
        }
        final HashMap<String, f.q.r.c.a> _columnsTask = new HashMap<String, f.q.r.c.a>(9);
        _columnsTask.put("_id", new f.q.r.c.a("_id", "INTEGER", true, 1, null, 1));
        _columnsTask.put("name", new f.q.r.c.a("name", "TEXT", true, 0, null, 1));
        _columnsTask.put("description", new f.q.r.c.a("description", "TEXT", true, 0, null, 1));
        _columnsTask.put("color", new f.q.r.c.a("color", "INTEGER", true, 0, null, 1));
        _columnsTask.put("date_created", new f.q.r.c.a("date_created", "INTEGER", true, 0, null, 1));
        _columnsTask.put("expiration_date", new f.q.r.c.a("expiration_date", "INTEGER", true, 0, null, 1));
        _columnsTask.put("is_complete", new f.q.r.c.a("is_complete", "INTEGER", true, 0, null, 1));
        _columnsTask.put("work_id", new f.q.r.c.a("work_id", "INTEGER", true, 0, null, 1));
        _columnsTask.put("position_arr", new f.q.r.c.a("position_arr", "INTEGER", true, 0, null, 1));
        final HashSet<f.q.r.c.b> _foreignKeysTask = new HashSet<f.q.r.c.b>(1);
        // The "CASCADE" and "NO ACTION" strings must stay in step with the ON DELETE CASCADE and
        // ON UPDATE NO ACTION clauses in the CREATE statement.
        _foreignKeysTask.add(new f.q.r.c.b("table_work", "CASCADE", "NO ACTION", Arrays.asList("work_id"), Arrays.asList("_id")));
        final HashSet<f.q.r.c.d> _indicesTask = new HashSet<f.q.r.c.d>(1);
        _indicesTask.add(new f.q.r.c.d("index_table_task_work_id", false, Arrays.asList("work_id")));
        final f.q.r.c _infoTask = new f.q.r.c("table_task", _columnsTask, _foreignKeysTask, _indicesTask);
        final f.q.r.c _existingTask = f.q.r.c.a(_db, "table_task");
        if (!_infoTask.equals(_existingTask)) {
          return new j.b(false, "table_task(com.welrador.tasktodo.todo.database.entities.TaskEntity).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        final HashMap<String, f.q.r.c.a> _columnsCheckList = new HashMap<String, f.q.r.c.a>(9);
        _columnsCheckList.put("_id", new f.q.r.c.a("_id", "INTEGER", true, 1, null, 1));
        _columnsCheckList.put("name", new f.q.r.c.a("name", "TEXT", true, 0, null, 1));
        _columnsCheckList.put("description", new f.q.r.c.a("description", "TEXT", true, 0, null, 1));
        _columnsCheckList.put("color", new f.q.r.c.a("color", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("date_created", new f.q.r.c.a("date_created", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("expiration_date", new f.q.r.c.a("expiration_date", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("is_complete", new f.q.r.c.a("is_complete", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("task_id", new f.q.r.c.a("task_id", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("position_arr", new f.q.r.c.a("position_arr", "INTEGER", true, 0, null, 1));
        final HashSet<f.q.r.c.b> _foreignKeysCheckList = new HashSet<f.q.r.c.b>(1);
        _foreignKeysCheckList.add(new f.q.r.c.b("table_task", "CASCADE", "NO ACTION", Arrays.asList("task_id"), Arrays.asList("_id")));
        final HashSet<f.q.r.c.d> _indicesCheckList = new HashSet<f.q.r.c.d>(1);
        _indicesCheckList.add(new f.q.r.c.d("index_table_check_list_task_id", false, Arrays.asList("task_id")));
        final f.q.r.c _infoCheckList = new f.q.r.c("table_check_list", _columnsCheckList, _foreignKeysCheckList, _indicesCheckList);
        final f.q.r.c _existingCheckList = f.q.r.c.a(_db, "table_check_list");
        if (!_infoCheckList.equals(_existingCheckList)) {
          return new j.b(false, "table_check_list(com.welrador.tasktodo.todo.database.entities.CheckListEntity).\n"
                  + " Expected:\n" + _infoCheckList + "\n"
                  + " Found:\n" + _existingCheckList);
        }
        final HashMap<String, f.q.r.c.a> _columnsLabel = new HashMap<String, f.q.r.c.a>(7);
        _columnsLabel.put("_id", new f.q.r.c.a("_id", "INTEGER", true, 1, null, 1));
        _columnsLabel.put("name", new f.q.r.c.a("name", "TEXT", true, 0, null, 1));
        _columnsLabel.put("description", new f.q.r.c.a("description", "TEXT", true, 0, null, 1));
        _columnsLabel.put("color", new f.q.r.c.a("color", "INTEGER", true, 0, null, 1));
        _columnsLabel.put("date_created", new f.q.r.c.a("date_created", "INTEGER", true, 0, null, 1));
        _columnsLabel.put("work_id", new f.q.r.c.a("work_id", "INTEGER", true, 0, null, 1));
        _columnsLabel.put("position_arr", new f.q.r.c.a("position_arr", "INTEGER", true, 0, null, 1));
        final HashSet<f.q.r.c.b> _foreignKeysLabel = new HashSet<f.q.r.c.b>(1);
        _foreignKeysLabel.add(new f.q.r.c.b("table_work", "CASCADE", "NO ACTION", Arrays.asList("work_id"), Arrays.asList("_id")));
        final HashSet<f.q.r.c.d> _indicesLabel = new HashSet<f.q.r.c.d>(1);
        _indicesLabel.add(new f.q.r.c.d("index_table_label_work_id", false, Arrays.asList("work_id")));
        final f.q.r.c _infoLabel = new f.q.r.c("table_label", _columnsLabel, _foreignKeysLabel, _indicesLabel);
        final f.q.r.c _existingLabel = f.q.r.c.a(_db, "table_label");
        if (!_infoLabel.equals(_existingLabel)) {
          return new j.b(false, "table_label(com.welrador.tasktodo.todo.database.entities.LabelEntity).\n"
                  + " Expected:\n" + _infoLabel + "\n"
                  + " Found:\n" + _existingLabel);
        }
        // Reached only when all four tables matched their expected descriptions.
        return new j.b(true, null);
      }
    }, "a49a0e58fa625007b3f248be179ba405", "c0b18c1dcc2df224ebf99714ce1221a7");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Fails before any helper is built, so a missing context never reaches the open callback.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final f.s.a.c.b _sqliteConfig = new f.s.a.c.b(_context, _name, _openCallback);
    final f.s.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names match the four tables created in a(). No views or shadow tables are declared, so
    // both maps are empty.
    return new g_2(this, _shadowTablesMap, _viewTables, "table_work","table_task","table_check_list","table_label");
  }

  @Override
  public TaskDao getWorkDao() {
    if (workDao != null) {
      return workDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null still create only one
        // instance. The volatile field makes that instance visible to readers that skip the lock.
        if(workDao == null) {
          workDao = new TaskDaoImpl(this);
        }
        return workDao;
      }
    }
  }

  @Override
  public WorkDao getListDao() {
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new WorkDaoImpl(this);
        }
        return taskDao;
      }
    }
  }
}
