/*
 * Maps TaskEntity objects to and from rows of table_task through Room. The constructor builds
 * reusable insert, delete and update adapters, and each binds entity fields to numbered slots in
 * the column order of its SQL. insertTasks and updateTasks run an adapter over the whole array
 * inside one transaction per call. Each one-shot read acquires a pooled RoomSQLiteQuery, binds its
 * arguments, copies every cursor row into a new TaskEntity, then closes the cursor and releases
 * the query. getAllTasksLiveData instead hands its query to Room's invalidation tracker, which
 * reruns it whenever table_task changes; every other method asserts it is off the main thread.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.data.entity.TaskEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TaskDaoImpl implements TaskDao {
    /**
     * Database that every adapter and query runs against; it also supplies the transactions, the
     * main-thread check and the invalidation tracker that getAllTasksLiveData relies on.
     */
    public final RoomDatabase __db;

    /**
     * Insert statement reused for each entity passed to insertTasks; it binds nine slots in the
     * order of the column list in its SQL.
     */
    public final EntityInsertionAdapter<TaskEntity> __insertionAdapterOfTaskEntity;

    /**
     * Deletes by key alone: only the entity's id is bound, so its other fields have no effect on
     * which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<TaskEntity> __deletionAdapterOfTaskEntity;

    /**
     * Used by updateTasks; it binds all nine columns and then binds the id a second time for the
     * WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<TaskEntity> __updateAdapterOfTaskEntity;

    /**
     * Only builds the adapters; no SQL runs during construction.
     */
    public TaskDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter<TaskEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL, so a new entity left at 0 is not stored
                // with 0 as its key, while any other id is written as given. OR IGNORE makes a row
                // that breaks a constraint, such as a repeated _id, be skipped without an
                // exception, so the rest of the batch still goes in.
                return "INSERT OR IGNORE INTO `table_task` (`_id`,`name`,`description`,`color`,`date_created`,`expiration_date`,`is_complete`,`work_id`,`position_arr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Slot numbers must match the positions in the column list above. If a column moves in
            // the SQL and its bind call does not, values land in the wrong column without any
            // error.
            @Override
            public void bind(SupportSQLiteStatement stmt, TaskEntity value) {
                //noinspection ConstantConditions
                stmt.bindLong(1, value.id);
                // The null branch is needed because Android's bindString rejects a null argument,
                // so a missing title is stored as SQL NULL instead.
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.description == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.description);
                }
                // Slots 4 to 9 follow the column list: color, date_created from startTime,
                // expiration_date from endTime, is_complete, work_id from workId, and
                // position_arr from order.
                stmt.bindLong(4, value.getColor());
                stmt.bindLong(5, value.startTime);
                stmt.bindLong(6, value.endTime);
                final int _tmp;
                // SQLite has no boolean type, so completed is stored as 1 or 0. Every read in this
                // class turns any non-zero value back into true.
                _tmp = value.completed ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.workId);
                stmt.bindLong(9, value.order);
            }
        };
        this.__deletionAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter<TaskEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `table_task` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskEntity value) {
                //noinspection ConstantConditions
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter<TaskEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. Inside updateTasks' transaction,
                // that exception rolls back every update of the call. An entity whose id matches
                // no row changes nothing and does not throw.
                return "UPDATE OR ABORT `table_task` SET `_id` = ?,`name` = ?,`description` = ?,`color` = ?,`date_created` = ?,`expiration_date` = ?,`is_complete` = ?,`work_id` = ?,`position_arr` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskEntity value) {
                //noinspection ConstantConditions
                stmt.bindLong(1, value.id);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.description == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.description);
                }
                stmt.bindLong(4, value.getColor());
                stmt.bindLong(5, value.startTime);
                stmt.bindLong(6, value.endTime);
                final int _tmp;
                _tmp = value.completed ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.workId);
                stmt.bindLong(9, value.order);
                // Slot 1 and slot 10 both take value.id, so the row is found by the entity's id
                // and that same id is written back. A task's key never changes through this
                // update.
                stmt.bindLong(10, value.id);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_task";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<TaskEntity>> getAllTasksLiveData() {
        // Rows are grouped by work_id ascending. Within a work, incomplete tasks (0) come before
        // completed ones (1), then position_arr ascending, with the newest date_created first on
        // ties. For example, two incomplete tasks in work 3 at position 0, created at 100 and 200,
        // come out as 200 then 100, ahead of any completed task of work 3.
        final String _sql = "SELECT * FROM table_task ORDER BY work_id ASC, is_complete ASC, position_arr ASC, date_created DESC";
        // Acquired once and shared by every rerun of the callable below. For that reason it is
        // released in finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching table_task means any insert, update or delete there reruns call() and pushes a
        // new list to observers. Room runs the callable on its background executor, which is why
        // no main-thread assertion appears here. The false argument keeps each run outside a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {
                "table_task"}, false, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                // The cursor is closed after each run by the finally block, but the statement
                // stays acquired for the next run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are looked up by column name because SELECT * follows the table's
                    // own column order. A missing column throws here rather than silently reading
                    // the wrong value.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
                    final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
                    final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "position_arr");
                    // Sized from getCount so the list does not have to grow while the rows are
                    // copied in.
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        _item.setDescription(_tmpDescription);
                        final int _tmpColor;
                        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                        _item.color = _tmpColor;
                        final long _tmpStartTime;
                        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        _item.startTime = _tmpStartTime;
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        _item.endTime = _tmpEndTime;
                        final boolean _tmpCompleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                        // Mirrors the 1/0 write: 0 reads as false and any other value as true.
                        _tmpCompleted = _tmp != 0;
                        _item.completed = _tmpCompleted;
                        final int _tmpWorkId;
                        _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
                        // work_id is read back into workId, mirroring slot 8 of the insert and
                        // update.
                        _item.workId = _tmpWorkId;
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        _item.order = _tmpSequence;
                        _result.add(_item);
                    }
                    // An empty table yields an empty list, never null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the query to Room's pool only once the callable itself is collected, because
            // the LiveData may rerun the same statement for as long as it lives.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insertTasks(TaskEntity... entities) {
        // Throws when called on the main thread unless the database allows main-thread queries, so
        // callers must run this on a worker thread.
        __db.assertNotMainThread();
        // One transaction covers the whole array. If any insert throws, endTransaction rolls back
        // every row of this call. Rows skipped by OR IGNORE do not throw, so they never cause a
        // rollback. An empty array commits an empty transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskEntity.insert(entities);
            // Without this mark, endTransaction rolls back even when every insert succeeded.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateTasks(TaskEntity... entities) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // handleMultiple runs the update once per entity and returns the total number of rows
            // changed; that total is not passed on to the caller.
            __updateAdapterOfTaskEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int countTasksInWork(int workId) {
        // COUNT(*) yields exactly one row even when nothing matches, so a work with no tasks gets
        // 0 from the query itself. For example, three rows with work_id 5 give 3 for workId 5.
        final String _sql = "SELECT COUNT(*) FROM table_task WHERE work_id = ?";
        // The second argument is the number of ? placeholders in the SQL, here one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, workId);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Reached only if the cursor comes back with no row at all.
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query returns to Room's pool, and both steps happen
            // even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TaskEntity getTask(int id) {
        // Only the first matching row is read. When no row has this id the method returns null, so
        // callers must check for it.
        final String _sql = "SELECT * FROM table_task WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
            final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "position_arr");
            final TaskEntity _result;
            // The column indices are resolved before the row check, so a missing column throws
            // even when no row matches.
            if(_cursor.moveToFirst()) {
                _result = new TaskEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final int _tmpColor;
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                _result.color = _tmpColor;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.endTime = _tmpEndTime;
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _tmpCompleted = _tmp != 0;
                _result.completed = _tmpCompleted;
                final int _tmpWorkId;
                _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
                _result.workId = _tmpWorkId;
                final int _tmpSequence;
                _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                _result.order = _tmpSequence;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskEntity> getUpcomingTasks(long startDate) {
        // The lower bound is inclusive and only incomplete tasks are returned, soonest deadline
        // first. For example, startDate 100 with incomplete tasks expiring at 90, 100 and 150
        // returns the 100 and 150 tasks in that order. A completed task expiring at 120 is left
        // out.
        final String _sql = "SELECT * FROM table_task WHERE expiration_date >= ? AND is_complete = 0 ORDER BY expiration_date ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
            final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "position_arr");
            // Capacity comes from the match count, so a query with no matches gives an empty list
            // rather than null.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final int _tmpColor;
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                _item.color = _tmpColor;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.endTime = _tmpEndTime;
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _tmpCompleted = _tmp != 0;
                _item.completed = _tmpCompleted;
                final int _tmpWorkId;
                _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
                _item.workId = _tmpWorkId;
                final int _tmpSequence;
                _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                _item.order = _tmpSequence;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskEntity> getTasksBetween(long startTime, long endTime) {
        // The window is half-open, [startTime, endTime). With 100 and 200, deadlines 100 and 199
        // are returned and 200 is not. When endTime is not greater than startTime the result is
        // empty. As in getUpcomingTasks, completed tasks are excluded and the earliest deadline
        // comes first.
        final String _sql = "SELECT * FROM table_task WHERE expiration_date >= ? AND expiration_date < ? AND is_complete = 0 ORDER BY expiration_date ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startTime);
        // Arguments bind by placeholder position: slot 1 is the lower bound and slot 2 the upper
        // one, matching their order in the SQL.
        _argIndex = 2;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
            final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "position_arr");
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final int _tmpColor;
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                _item.color = _tmpColor;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.endTime = _tmpEndTime;
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _tmpCompleted = _tmp != 0;
                _item.completed = _tmpCompleted;
                final int _tmpWorkId;
                _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
                _item.workId = _tmpWorkId;
                final int _tmpSequence;
                _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                _item.order = _tmpSequence;
                _result.add(_item);
            }
            // An empty list when no incomplete task falls inside the window.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
