package com.welrador.tasktodo.todo.database;

import android.content.Context;

import app.data.dao.TaskDao;
import app.data.dao.WorkDao;

import f.q.i_2;

public abstract class AppDatabase extends i_2 {
  public static final Companion Companion;
  public static final f.q.q.a MIGRATION_1_2;
  public static AppDatabase instance;

  static {
    Companion = new Companion();
    // NOT NULL needs the DEFAULT 0 so rows already in table_work get a value.
    MIGRATION_1_2 = new f.q.q.a(1, 2) {
      @Override
      public void a(f.s.a.b database) {
        ((f.s.a.g.a) database).b.execSQL("ALTER TABLE table_work ADD is_default_create INTEGER NOT NULL DEFAULT 0");
      }
    };
  }

  public abstract TaskDao getWorkDao();

  public abstract WorkDao getListDao();

  public static final class Companion  {
    private Companion() {
    }

    public final synchronized AppDatabase buildDatabase(Context context, String dbName) {
      // Using the application context keeps the database from holding on to a shorter-lived
      // context.
      Context applicationContext = context.getApplicationContext();
      // Names made only of whitespace count as empty and are rejected too.
      if (dbName == null || dbName.trim().length() == 0) {
        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
      }
      i_2.a builder = new i_2.a(applicationContext, AppDatabase.class, dbName);
      builder.a(AppDatabase.MIGRATION_1_2);
      builder.h = true;
      builder.k = false;
      builder.l = true;
      i_2 database = builder.a();
      return (AppDatabase) database;
    }

    public final synchronized AppDatabase buildDefaultDatabase(Context context) {
      // The package name doubles as the database name.
      String databaseName = context.getPackageName();
      // Builds while holding a lock on the database name
      synchronized (databaseName) {
        return buildDatabase(context, databaseName);
      }
    }

    public final AppDatabase getInstance(Context context) {
      synchronized (this) {
        // Built once on the first call; every later call gets the same instance.
        if (instance == null) {
          synchronized (this) {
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
