/*
 * Serves task storage to the rest of the app: a LiveData list fetched from the DAO once, in the
 * constructor, plus insert, update and delete calls. Each write call starts a new AsyncTask so the
 * database work runs on a background thread. The calls return at once, with no completion
 * callback. Every task casts its DAO to TaskDaoImpl, so the DAO the database supplies must be that
 * class or a ClassCastException is thrown.
 */
package app.data.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.data.dao.TaskDao;
import app.data.dao.TaskDaoImpl;
import app.data.entity.TaskEntity;

import com.welrador.tasktodo.todo.database.AppDatabase;

import java.util.List;

public final class TaskRepository {

    public final TaskDao taskDao;
    public final LiveData<List<TaskEntity>> tasks;

    public TaskRepository(Application application) {
        AppDatabase db = AppDatabase.Companion.getInstance(application);
        this.taskDao = db.getTaskDao();
        // Fetched once here and shared by every caller of this repository instance, not re-queried
        // per call.
        this.tasks = ((TaskDaoImpl) this.taskDao).getAllTasksLiveData();
    }
    
    /**
     * A fresh task is created on every call because an AsyncTask instance can run only once;
     * execute must be called on the main thread.
     */
    public void insert(TaskEntity... taskEntities) {
        new InsertTaskTask(taskDao).execute(taskEntities);
    }
    
    public void update (TaskEntity... taskEntities) {
        new UpdateTaskTask(taskDao).execute(taskEntities);
    }

    public void delete(TaskEntity... taskEntities) {
        new DeleteTaskTask(taskDao).execute(taskEntities);
    }
    
    public static final class InsertTaskTask extends AsyncTask<TaskEntity, Void, Void> {

        public final TaskDao dao;
        
        public InsertTaskTask(TaskDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(TaskEntity... taskEntities) {
            TaskDaoImpl impl = (TaskDaoImpl) this.dao;
            // Writes the entities inside a database transaction
            impl.__db.assertNotMainThread();
            // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in
            // finally rolls back the whole batch rather than keeping part of it.
            impl.__db.beginTransaction();
            try {
                impl.__insertionAdapterOfTaskEntity.insert(taskEntities);
                impl.__db.setTransactionSuccessful();
            } finally {
                impl.__db.endTransaction();
            }
            return null;
        }
    }

    public static final class UpdateTaskTask extends AsyncTask<TaskEntity, Void, Void> {

        public final TaskDao dao;

        public UpdateTaskTask(TaskDao dao) {
            this.dao = dao;
        }

        /**
         * Hands the whole array to updateTasks; unlike the insert and delete tasks, no transaction
         * is opened in this method itself.
         */
        @Override
        public Void doInBackground(TaskEntity... taskEntities) {
            ((TaskDaoImpl) this.dao).updateTasks(taskEntities);
            return null;
        }
    }

    public static final class DeleteTaskTask extends AsyncTask<TaskEntity, Void, Void> {

        public final TaskDao dao;

        public DeleteTaskTask(TaskDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(TaskEntity... taskEntities) {
            TaskDaoImpl impl = (TaskDaoImpl) this.dao;
            // Throws if run on the main thread; doInBackground runs on a worker thread, so the
            // check passes when the task is started through execute.
            impl.__db.assertNotMainThread();
            impl.__db.beginTransaction();
            try {
                impl.__deletionAdapterOfTaskEntity.handleMultiple(taskEntities);
                impl.__db.setTransactionSuccessful();
            } finally {
                impl.__db.endTransaction();
            }
            return null;
        }
    }
}
