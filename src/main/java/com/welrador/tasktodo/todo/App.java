/*
 * Application class that keeps a static reference to itself and seeds the database with tutorial
 * content at startup. The constructor stores the instance. onCreate then runs prepopulateTutorial,
 * which checks a first-open flag in PrefsManager and looks for default lists through AppDatabase.
 * When the flag is set and none exist, it parses a tutorial JSON asset with Gson into one list row
 * plus one task row per entry.
 */
package com.welrador.tasktodo.todo;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.iother.core.AssetsHelper;
import app.rate.common.PrefsManager;
import app.data.dao.TaskDao;
import app.data.dao.TaskDaoImpl;
import app.data.dao.WorkDaoImpl;
import app.data.entity.TaskEntity;
import app.data.entity.WorkEntity;
import app.task.model.Category;

import com.welrador.tasktodo.todo.database.AppDatabase;
import com.google.gson.Gson;

import java.util.List;

public final class App extends Application {
  public static final Companion Companion;
  /**
   * Set in the constructor, so it is non-null once the framework has created the application.
   */
  public static App instance;

  static {
    Companion = new Companion();
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install belongs here so secondary dex files are available before onCreate runs.
    MultiDex.install(this);
  }

  public App() {
    instance = this;
  }

  public final void prepopulateTutorial() {
    PrefsManager prefsManager = PrefsManager.Companion.getInstance(this);
    // Defaults to true, so a missing key counts as a first open.
    boolean firstOpen = prefsManager.getBoolean("key_is_first_open_list_01", true);
    if (firstOpen) {
      WorkDaoImpl worksDao = (WorkDaoImpl) AppDatabase.Companion.getInstance(this).getWorkDao();
      List<?> defaultWorks = worksDao.getDefaultWorks();
      // An existing default list skips seeding entirely, even when the flag is still true.
      if (defaultWorks.isEmpty()) {
        String json = AssetsHelper.Companion.getInstance(this).loadJSON("json/tutorial.json");
        // Each JSON array element becomes one Category whose name and description become a task's
        // title and description.
        Category[] tutorialModels = new Gson().fromJson(json, Category[].class);
        WorkEntity listOfDefaultTask = new WorkEntity();
        // The fixed id 1 is what setWorkId(1) on every task below points at.
        listOfDefaultTask.setId(1);
        listOfDefaultTask.setTitle("Personal List");
        listOfDefaultTask.setSequence(0);
        listOfDefaultTask.setStartTime(System.currentTimeMillis());
        // Marks it as the default list, the one getDefaultWorks finds.
        listOfDefaultTask.setDefaultList(true);
        // The task count is the tutorial entry count, e.g. 4 entries give 4.
        listOfDefaultTask.setTaskCount(tutorialModels.length);
        worksDao.insertWorks(listOfDefaultTask);
        TaskDao tasksDao = AppDatabase.Companion.getInstance(this).getTaskDao();
        int length = tutorialModels.length;
        for (int j = 0; j < length; j++) {
          TaskEntity[] tasks = new TaskEntity[1];
          TaskEntity toDo = new TaskEntity();
          // Ids start at 1 while order starts at 0, e.g. three entries give ids 1, 2, 3 with
          // orders 0, 1, 2.
          toDo.setId(j + 1);
          toDo.setTitle(tutorialModels[j].getName());
          toDo.setDescription(tutorialModels[j].getDescription());
          toDo.setStartTime(System.currentTimeMillis());
          toDo.setOrder(j);
          toDo.setWorkId(1);
          // Each task is wrapped in its own one-element array, giving one insert call per tutorial
          // entry.
          tasks[0] = toDo;
          ((TaskDaoImpl) tasksDao).insertTasks(tasks);
        }
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Seeding runs synchronously on the main thread, which the database builder permits with
    // allowMainThreadQueries.
    this.prepopulateTutorial();
  }

  public static final class Companion {
    private Companion() {
    }

    public final Context getContext() {
      synchronized (this) {
        // Returns the instance stored by the constructor, or null if called before it runs.
        return App.instance;
      }
    }
  }

}
