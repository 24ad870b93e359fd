/*
 * Room database for tasks and work lists, kept as one lazily built process-wide instance.
 * getInstance creates it on first use through buildDefaultDatabase, which names the database after
 * the package. That in turn calls buildDatabase, which rejects a blank name, registers the 1-to-2
 * migration and builds with Room. The static getInstance forwards to the Companion.
 */
package com.welrador.tasktodo.todo.database;

import android.content.Context;

import app.data.dao.TaskDao;
import app.data.dao.WorkDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
  public static final Companion Companion;
  public static final androidx.room.migration.Migration MIGRATION_1_2;
  public static AppDatabase instance;

  static {
    Companion = new Companion();
    MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
      @Override
      public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Moves a version 1 database to version 2 by adding is_default_create as a non-null
        // integer, so existing rows get 0.
        database.execSQL("ALTER TABLE table_work ADD is_default_create INTEGER NOT NULL DEFAULT 0");
      }
    };
  }

  public abstract TaskDao getTaskDao();

  public abstract WorkDao getWorkDao();

  // Lets Kotlin callers write AppDatabase.getInstance(context).
  public static AppDatabase getInstance(Context context) {
    return Companion.getInstance(context);
  }

  public static final class Companion  {
    private Companion() {
    }

    public final synchronized AppDatabase buildDatabase(Context context, String dbName) {
      // The application context is passed to Room, so the database does not keep the caller's
      // context.
      Context applicationContext = context.getApplicationContext();
      // A null, empty or whitespace-only name, e.g. "  ", is rejected before Room sees it.
      if (dbName == null || dbName.trim().length() == 0) {
        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
      }
      RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, dbName);
      builder.addMigrations(AppDatabase.MIGRATION_1_2);
      builder.allowMainThreadQueries();
      // A version change with no registered migration path drops and recreates the tables, losing
      // their data.
      builder.fallbackToDestructiveMigration();
      RoomDatabase database = builder.build();
      return (AppDatabase) database;
    }

    public final synchronized AppDatabase buildDefaultDatabase(Context context) {
      // The package name is also used as the database file name.
      String databaseName = context.getPackageName();
      // Builds while holding a lock on the database name
      synchronized (databaseName) {
        return buildDatabase(context, databaseName);
      }
    }

    public final AppDatabase getInstance(Context context) {
      synchronized (this) {
        if (instance == null) {
          synchronized (this) {
            // Built only once; later calls ignore their context and return the stored instance.
            if (AppDatabase.instance == null) {
              AppDatabase.instance = AppDatabase.Companion.buildDefaultDatabase(context);
            }
          }
        }
        return AppDatabase.instance;
      }
    }
  }

}
