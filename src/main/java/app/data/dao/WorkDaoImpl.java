/*
 * Stores WorkEntity objects in the twelve columns of table_work through Room. The constructor
 * prepares insert, delete and update adapters that bind entity fields to numbered slots in the
 * column order of their SQL. insertWorks runs the insert adapter over a whole array in one
 * transaction. getAllWorksLiveData registers a sorted query with the invalidation tracker, so
 * observers get a new list whenever table_work changes. getDefaultWorks is a one-shot read of rows
 * marked as default that must run off the main thread, and both reads find columns by name and
 * turn 1/0 integers back into booleans.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.data.entity.WorkEntity;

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
public final class WorkDaoImpl implements WorkDao {
    /**
     * Database behind every adapter, transaction and query here, including the invalidation
     * tracker used by getAllWorksLiveData.
     */
    public final RoomDatabase __db;

    /**
     * Insert statement reused for each entity in insertWorks; it binds twelve slots in the order
     * of its column list.
     */
    public final EntityInsertionAdapter<WorkEntity> __insertionAdapterOfWorkEntity;

    /**
     * Deletes the row whose _id equals the entity's id; no other field is bound.
     */
    public final EntityDeletionOrUpdateAdapter<WorkEntity> __deletionAdapterOfWorkEntity;

    /**
     * Binds all twelve columns, then the id a thirteenth time for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<WorkEntity> __updateAdapterOfWorkEntity;

    public WorkDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWorkEntity = new EntityInsertionAdapter<WorkEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new work is not stored with 0 as its
                // key. OR IGNORE skips any row that breaks a constraint, such as a repeated _id,
                // without throwing.
                return "INSERT OR IGNORE INTO `table_work` (`_id`,`name`,`description`,`important`,`date_created`,`expiration_date`,`color`,`is_complete`,`is_create_temp`,`task_count`,`position_arr`,`is_default_create`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each slot number must match its column's position in the list above. The update
            // adapter repeats the same order and adds one extra slot for the key.
            @Override
            public void bind(SupportSQLiteStatement stmt, WorkEntity value) {
                stmt.bindLong(1, value.id);
                // Absent strings bind as SQL NULL because bindString rejects null.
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
                // important is written from getImportant(), and task_count in slot 10 from the field
                // taskCount.
                stmt.bindLong(4, value.getImportant());
                stmt.bindLong(5, value.getStartTime());
                stmt.bindLong(6, value.getEndTime());
                stmt.bindLong(7, value.getColor());
                final int _tmp;
                _tmp = value.completed ? 1 : 0;
                stmt.bindLong(8, _tmp);
                final int _tmp_1;
                // is_create_temp holds isFlagged() as 1 or 0. Reads treat any non-zero value as
                // true.
                _tmp_1 = value.isFlagged() ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                stmt.bindLong(10, value.taskCount);
                stmt.bindLong(11, value.sequence);
                final int _tmp_2;
                // is_default_create stores isDefaultList() as 1 or 0; getDefaultWorks selects on it.
                _tmp_2 = value.isDefaultList() ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
            }
        };
        this.__deletionAdapterOfWorkEntity = new EntityDeletionOrUpdateAdapter<WorkEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `table_work` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfWorkEntity = new EntityDeletionOrUpdateAdapter<WorkEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT throws on a constraint violation instead of skipping the row, unlike
                // the insert's OR IGNORE.
                return "UPDATE OR ABORT `table_work` SET `_id` = ?,`name` = ?,`description` = ?,`important` = ?,`date_created` = ?,`expiration_date` = ?,`color` = ?,`is_complete` = ?,`is_create_temp` = ?,`task_count` = ?,`position_arr` = ?,`is_default_create` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkEntity value) {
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
                stmt.bindLong(4, value.getImportant());
                stmt.bindLong(5, value.getStartTime());
                stmt.bindLong(6, value.getEndTime());
                stmt.bindLong(7, value.getColor());
                final int _tmp;
                _tmp = value.completed ? 1 : 0;
                stmt.bindLong(8, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isFlagged() ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                stmt.bindLong(10, value.taskCount);
                stmt.bindLong(11, value.sequence);
                final int _tmp_2;
                _tmp_2 = value.isDefaultList() ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
                // Slot 13 feeds the WHERE clause with the same id that slot 1 writes back. Rows
                // are found by id, and their key never changes through this update.
                stmt.bindLong(13, value.id);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_work";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_work WHERE is_create_temp = 1";
                return _query;
            }
        };
    }

    public LiveData<List<WorkEntity>> getAllWorksLiveData() {
        // Incomplete works come first, then position_arr ascending, with the newest date_created
        // first among equal positions. For example, two incomplete works at position 1 created at
        // 50 and 80 are listed as 80 then 50, ahead of any completed work.
        final String _sql = "SELECT * FROM table_work ORDER BY is_complete ASC, position_arr ASC, date_created DESC";
        // Held across every rerun of the callable and released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Any write to table_work reruns call() on Room's background executor and delivers the new
        // list to observers. That is why no main-thread assertion appears here.
        return __db.getInvalidationTracker().createLiveData(new String[] {
                "table_work"}, false, new Callable<List<WorkEntity>>() {
            @Override
            public List<WorkEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so a schema without one of these columns throws
                    // instead of shifting values.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "important");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
                    // is_create_temp is read into flagged, task_count into taskCount and
                    // is_default_create into defaultList.
                    final int _cursorIndexOfFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_create_temp");
                    final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_count");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "position_arr");
                    final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default_create");
                    // Sized from the row count; an empty table yields an empty list.
                    final List<WorkEntity> _result = new ArrayList<WorkEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final WorkEntity _item;
                        _item = new WorkEntity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        _item.setDescription(_tmpDescription);
                        final int _tmpImportant;
                        _tmpImportant = _cursor.getInt(_cursorIndexOfImportant);
                        _item.setTaskCount(_tmpImportant);
                        final long _tmpStartTime;
                        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        _item.startTime = _tmpStartTime;
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        _item.setEndTime(_tmpEndTime);
                        final int _tmpColor;
                        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                        _item.setColor(_tmpColor);
                        final boolean _tmpCompleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                        _tmpCompleted = _tmp != 0;
                        _item.completed = _tmpCompleted;
                        final boolean _tmpFlagged;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFlagged);
                        // As with completed, any non-zero integer reads as true.
                        _tmpFlagged = _tmp_1 != 0;
                        _item.setFlagged(_tmpFlagged);
                        final int _tmpTaskCount;
                        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                        _item.taskCount = _tmpTaskCount;
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        _item.sequence = _tmpSequence;
                        final boolean _tmpDefaultList;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfDefaultList);
                        _tmpDefaultList = _tmp_2 != 0;
                        _item.setDefaultList(_tmpDefaultList);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes only the cursor; the statement stays acquired for the next
                    // invalidation.
                    _cursor.close();
                }
            }

            // Returns the pooled query once the callable is collected and can no longer rerun.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    public void insertWorks(WorkEntity... entities) {
        // Throws when called on the main thread unless the database allows it.
        __db.assertNotMainThread();
        // One transaction covers the whole array, so an exception from any insert rolls back all
        // of them. Rows skipped by OR IGNORE do not throw.
        __db.beginTransaction();
        try {
            __insertionAdapterOfWorkEntity.insert(entities);
            // Without this mark, endTransaction rolls back even a fully successful batch.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public List<WorkEntity> getDefaultWorks() {
        // <> 0 matches every non-zero flag, the same test the reads use for true. The insert
        // adapter writes 1 when isDefaultList() is true, so those rows are the ones returned.
        final String _sql = "SELECT * FROM table_work WHERE is_default_create <> 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Checked before the query runs, so a main-thread call fails before any cursor is opened.
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "important");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
            final int _cursorIndexOfFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_create_temp");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_count");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "position_arr");
            final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default_create");
            final List<WorkEntity> _result = new ArrayList<WorkEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WorkEntity _item;
                _item = new WorkEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                // description is non-null in the entity; a null value aborts the read
                if (_tmpDescription == null) {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "<set-?>");
                    throw null;
                }
                // This read assigns each column straight to its field instead of going through
                // setters.
                _item.description = _tmpDescription;
                final int _tmpImportant;
                _tmpImportant = _cursor.getInt(_cursorIndexOfImportant);
                _item.important = _tmpImportant;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.endTime = _tmpEndTime;
                final int _tmpColor;
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                _item.color = _tmpColor;
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _tmpCompleted = _tmp != 0;
                _item.completed = _tmpCompleted;
                final boolean _tmpFlagged;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFlagged);
                _tmpFlagged = _tmp_1 != 0;
                _item.flagged = _tmpFlagged;
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _item.taskCount = _tmpTaskCount;
                final int _tmpSequence;
                _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                _item.sequence = _tmpSequence;
                final boolean _tmpDefaultList;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDefaultList);
                // Any non-zero value reads as true, which matches the selection in the WHERE
                // clause.
                _tmpDefaultList = _tmp_2 != 0;
                _item.defaultList = _tmpDefaultList;
                _result.add(_item);
            }
            // An empty list, not null, when no work is marked as default.
            return _result;
        } finally {
            // The cursor is closed before the query returns to the pool, and both steps happen
            // even when the null-description check throws.
            _cursor.close();
            _statement.release();
        }
    }
}
