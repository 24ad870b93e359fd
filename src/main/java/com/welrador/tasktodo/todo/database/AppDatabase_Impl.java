/*
 * Implements the app's Room database on top of SQLite. It builds an open helper whose delegate
 * creates, drops, migrates, opens and validates four tables: work items, tasks, check-list entries
 * and labels. Tasks and labels reference a work row, and check-list entries reference a task row,
 * all with ON DELETE CASCADE, so rows form a tree rooted at table_work. onOpen stores the live
 * connection and starts change tracking for the four tables named in createInvalidationTracker.
 * The two DAO fields are shared across threads and are filled at most once, under the instance
 * lock.
 */
package com.welrador.tasktodo.todo.database;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.TaskDao;
import app.data.dao.TaskDaoImpl;
import app.data.dao.WorkDao;
import app.data.dao.WorkDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO, volatile so the unlocked null check in getTaskDao sees a fully constructed
   * instance published by another thread.
   */
  public volatile TaskDao taskDao;

  /**
   * Cached DAO with the same volatile publication rule as taskDao, read and filled by getWorkDao.
   */
  public volatile WorkDao workDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 2; RoomOpenHelper uses it to choose between
    // creating, migrating or validating, and the two hash strings passed after the delegate are
    // checked against the identity hash stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _database = _db;
        // Column names, types and NOT NULL flags here must stay identical to what onValidateSchema
        // expects, or opening an existing file reports a schema mismatch.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `table_work` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `important` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `color` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `is_create_temp` INTEGER NOT NULL, `task_count` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, `is_default_create` INTEGER NOT NULL)");
        // work_id ties each task to a work row; deleting that row deletes its tasks only while
        // foreign keys are enabled, which onOpen does. The index created next lets the cascade
        // find child rows without scanning the table.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `table_task` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `work_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`work_id`) REFERENCES `table_work`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_task_work_id` ON `table_task` (`work_id`)");
        // Check-list rows reference tasks, so deleting one work row cascades through its tasks
        // down to their check-list rows.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `table_check_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`task_id`) REFERENCES `table_task`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_check_list_task_id` ON `table_check_list` (`task_id`)");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `table_label` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `work_id` INTEGER NOT NULL, `position_arr` INTEGER NOT NULL, FOREIGN KEY(`work_id`) REFERENCES `table_work`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_label_work_id` ON `table_label` (`work_id`)");
        // room_master_table holds a single row with id 42 carrying the schema identity hash;
        // INSERT OR REPLACE overwrites that row instead of failing when it already exists.
        _database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a49a0e58fa625007b3f248be179ba405')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _database = _db;
        // IF EXISTS turns each drop into a no-op for a missing table, so this also works on a
        // partly created file.
        _database.execSQL("DROP TABLE IF EXISTS `table_work`");
        _database.execSQL("DROP TABLE IF EXISTS `table_task`");
        _database.execSQL("DROP TABLE IF EXISTS `table_check_list`");
        _database.execSQL("DROP TABLE IF EXISTS `table_label`");
        // Notify the registered database callbacks
        if (AppDatabase_Impl.this.mCallbacks != null) {
          // The size is read once before the loop, so a callback added to the list during
          // notification is not called in this pass.
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Trigger names are gathered and the cursor is closed before any DROP runs, so no
        // statement executes while the sqlite_master query is still open.
        final SupportSQLiteDatabase _database = _db;
        final List<String> _triggers = new ArrayList<String>();
        final Cursor _cursor = _database.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            final String _name = _cursor.getString(0);
            _triggers.add(_name);
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers carrying this prefix are dropped; every other trigger in the file
          // survives the migration.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _database.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      // Left empty: no step needs to run after migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Forwarded to each registered callback only when the file has just been created, not on
        // every open.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database and starts the invalidation tracker, so LiveData queries
        // refresh; foreign keys on make the ON DELETE CASCADE clauses take effect.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        // Callbacks are notified last, so they already see foreign keys enabled and invalidation
        // tracking started.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table, builds the expected shape and compares it with what is on disk. The
        // first mismatch returns false with both descriptions and ends the check; only when all
        // four tables match does it return true. The map capacity of 12 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsWork = new HashMap<String, TableInfo.Column>(12);
        // Arguments are column name, type affinity, NOT NULL flag and primary-key position: 1 for
        // _id and 0 for every other column, followed by no default value.
        _columnsWork.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsWork.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsWork.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsWork.put("important", new TableInfo.Column("important", "INTEGER", true, 0, null, 1));
        _columnsWork.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 0, null, 1));
        _columnsWork.put("expiration_date", new TableInfo.Column("expiration_date", "INTEGER", true, 0, null, 1));
        _columnsWork.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsWork.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0, null, 1));
        _columnsWork.put("is_create_temp", new TableInfo.Column("is_create_temp", "INTEGER", true, 0, null, 1));
        _columnsWork.put("task_count", new TableInfo.Column("task_count", "INTEGER", true, 0, null, 1));
        _columnsWork.put("position_arr", new TableInfo.Column("position_arr", "INTEGER", true, 0, null, 1));
        _columnsWork.put("is_default_create", new TableInfo.Column("is_default_create", "INTEGER", true, 0, null, 1));
        // table_work declares no foreign keys or indices, so both sets stay empty and the
        // comparison requires none on disk either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWork = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWork = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWork = new TableInfo("table_work", _columnsWork, _foreignKeysWork, _indicesWork);
        // Reads the table's live columns, foreign keys and indices from the open file for
        // comparison with the expected TableInfo.
        final TableInfo _existingWork = TableInfo.read(_db, "table_work");
        if (!_infoWork.equals(_existingWork)) {
          // The message names the entity class and prints the expected and found descriptions, so
          // a schema drift can be read directly from the failure text.
          return new RoomOpenHelper.ValidationResult(false, "table_work(com.welrador.tasktodo.todo.database.entities.WorkEntity).\n"
                  + " Expected:\n" + _infoWork + "\n"
                  + " Found:\n" + _existingWork);
        }
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(9);
        _columnsTask.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTask.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsTask.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsTask.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 0, null, 1));
        _columnsTask.put("expiration_date", new TableInfo.Column("expiration_date", "INTEGER", true, 0, null, 1));
        _columnsTask.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0, null, 1));
        _columnsTask.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, 1));
        _columnsTask.put("position_arr", new TableInfo.Column("position_arr", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, child columns and
        // parent columns; each must match the FOREIGN KEY clause in createAllTables exactly.
        _foreignKeysTask.add(new TableInfo.ForeignKey("table_work", "CASCADE", "NO ACTION", Arrays.asList("work_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(1);
        // false marks a non-unique index; its name and column must equal the index created in
        // createAllTables.
        _indicesTask.add(new TableInfo.Index("index_table_task_work_id", false, Arrays.asList("work_id")));
        final TableInfo _infoTask = new TableInfo("table_task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "table_task");
        if (!_infoTask.equals(_existingTask)) {
          return new RoomOpenHelper.ValidationResult(false, "table_task(com.welrador.tasktodo.todo.database.entities.TaskEntity).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        final HashMap<String, TableInfo.Column> _columnsCheckList = new HashMap<String, TableInfo.Column>(9);
        _columnsCheckList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCheckList.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCheckList.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsCheckList.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("expiration_date", new TableInfo.Column("expiration_date", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 0, null, 1));
        _columnsCheckList.put("position_arr", new TableInfo.Column("position_arr", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckList = new HashSet<TableInfo.ForeignKey>(1);
        // Check-list rows must reference table_task._id with the same CASCADE / NO ACTION pair
        // used in the CREATE statement.
        _foreignKeysCheckList.add(new TableInfo.ForeignKey("table_task", "CASCADE", "NO ACTION", Arrays.asList("task_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesCheckList = new HashSet<TableInfo.Index>(1);
        _indicesCheckList.add(new TableInfo.Index("index_table_check_list_task_id", false, Arrays.asList("task_id")));
        final TableInfo _infoCheckList = new TableInfo("table_check_list", _columnsCheckList, _foreignKeysCheckList, _indicesCheckList);
        final TableInfo _existingCheckList = TableInfo.read(_db, "table_check_list");
        if (!_infoCheckList.equals(_existingCheckList)) {
          return new RoomOpenHelper.ValidationResult(false, "table_check_list(com.welrador.tasktodo.todo.database.entities.CheckListEntity).\n"
                  + " Expected:\n" + _infoCheckList + "\n"
                  + " Found:\n" + _existingCheckList);
        }
        final HashMap<String, TableInfo.Column> _columnsLabel = new HashMap<String, TableInfo.Column>(7);
        _columnsLabel.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsLabel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLabel.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsLabel.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsLabel.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 0, null, 1));
        _columnsLabel.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, 1));
        _columnsLabel.put("position_arr", new TableInfo.Column("position_arr", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabel = new HashSet<TableInfo.ForeignKey>(1);
        // Labels reference table_work exactly as tasks do, so deleting a work row also removes its
        // labels.
        _foreignKeysLabel.add(new TableInfo.ForeignKey("table_work", "CASCADE", "NO ACTION", Arrays.asList("work_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesLabel = new HashSet<TableInfo.Index>(1);
        _indicesLabel.add(new TableInfo.Index("index_table_label_work_id", false, Arrays.asList("work_id")));
        final TableInfo _infoLabel = new TableInfo("table_label", _columnsLabel, _foreignKeysLabel, _indicesLabel);
        final TableInfo _existingLabel = TableInfo.read(_db, "table_label");
        if (!_infoLabel.equals(_existingLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "table_label(com.welrador.tasktodo.todo.database.entities.LabelEntity).\n"
                  + " Expected:\n" + _infoLabel + "\n"
                  + " Found:\n" + _existingLabel);
        }
        // Reached only after all four tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a49a0e58fa625007b3f248be179ba405", "c0b18c1dcc2df224ebf99714ce1221a7");
    // Only the context and file name are taken from the Room configuration; the delegate above is
    // attached as the callback, so the SQLite helper drives create, migrate and open through it.
    final Context _context = configuration.context;
    // A null name gives an in-memory database in SQLiteOpenHelper.
    final String _name = configuration.name;
    // Fails before any helper is built, since the SQLite configuration builder needs a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory from the configuration picks the concrete helper; the file is not opened here
    // but on the first request for a readable or writable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables and no views exist, so both maps are empty; the four tables
    // listed are the ones whose changes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_work","table_task","table_check_list","table_label");
  }

  @Override
  public void clearAllTables() {
    // Deleting on the main thread is rejected before the database is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if a statement throws, setTransactionSuccessful is
      // never reached and endTransaction rolls everything back, so the tables are emptied together
      // or not at all.
      super.beginTransaction();
      // Children are deleted before their parents (check-list rows and labels, then tasks, then
      // work rows), so clearing does not rely on the cascade to remove referencing rows.
      _db.execSQL("DELETE FROM `table_check_list`");
      _db.execSQL("DELETE FROM `table_label`");
      _db.execSQL("DELETE FROM `table_task`");
      _db.execSQL("DELETE FROM `table_work`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public TaskDao getTaskDao() {
    // Double-checked lazy creation: the fast path reads the volatile field without locking, and
    // the second check inside the lock stops two threads that both saw null from building two
    // instances.
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new TaskDaoImpl(this);
        }
        return taskDao;
      }
    }
  }

  @Override
  public WorkDao getWorkDao() {
    // Same double-checked pattern as getTaskDao, guarded by the same instance lock, so creating
    // the two DAOs is also serialized.
    if (workDao != null) {
      return workDao;
    } else {
      synchronized(this) {
        if(workDao == null) {
          workDao = new WorkDaoImpl(this);
        }
        return workDao;
      }
    }
  }
}
