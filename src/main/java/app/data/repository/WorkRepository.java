/*
 * Serves work storage to the rest of the app: a LiveData list fetched from the DAO once, in the
 * constructor, plus insert, update and delete calls. Each write call starts a new AsyncTask whose
 * doInBackground runs on a worker thread and does all its writes in one database transaction.
 * Calls return before the write finishes and report no result. Every task casts its DAO to
 * WorkDaoImpl, so the DAO the database supplies must be that class.
 */
package app.data.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.data.dao.WorkDao;
import app.data.dao.WorkDaoImpl;
import app.data.entity.WorkEntity;

import com.welrador.tasktodo.todo.database.AppDatabase;

import java.util.List;

public final class WorkRepository {
    
    public final WorkDao workDao;
    public final LiveData<List<WorkEntity>> works;
    
    public WorkRepository(Application application) {
        AppDatabase db = AppDatabase.Companion.getInstance(application);
        this.workDao = db.getWorkDao();
        // Fetched once here and shared by every caller of this repository instance.
        this.works = ((WorkDaoImpl) this.workDao).getAllWorksLiveData();
    }

    /**
     * Each call builds a new task because an AsyncTask runs only once; execute must be called from
     * the main thread.
     */
    public void insert (WorkEntity... workEntities) {
        new InsertWorkTask(workDao).execute(workEntities);
    }

    public void update (WorkEntity... workEntities) {
        new UpdateWorkTask(workDao).execute(workEntities);
    }

    public void delete(WorkEntity... workEntities) {
        new DeleteWorkTask(workDao).execute(workEntities);
    }

    public static final class UpdateWorkTask extends AsyncTask<WorkEntity, Void, Void> {

        public final WorkDao dao;

        public UpdateWorkTask(WorkDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(WorkEntity... workEntities) {
            WorkDaoImpl impl = (WorkDaoImpl) this.dao;
            impl.__db.assertNotMainThread();
            // The transaction is committed only if setTransactionSuccessful is reached; if
            // handleMultiple throws, endTransaction in finally rolls back every entity in the
            // array.
            impl.__db.beginTransaction();
            try {
                impl.__updateAdapterOfWorkEntity.handleMultiple(workEntities);
                impl.__db.setTransactionSuccessful();
            } finally {
                impl.__db.endTransaction();
            }
            return null;
        }
    }

    public static final class DeleteWorkTask extends AsyncTask<WorkEntity, Void, Void> {

        public final WorkDao dao;

        public DeleteWorkTask(WorkDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(WorkEntity... workEntities) {
            WorkDaoImpl impl = (WorkDaoImpl) this.dao;
            // Writes the entities inside a database transaction
            impl.__db.assertNotMainThread();
            // The same commit-or-roll-back rule holds here, so a failing delete leaves all rows of
            // the batch in place.
            impl.__db.beginTransaction();
            try {
                impl.__deletionAdapterOfWorkEntity.handleMultiple(workEntities);
                impl.__db.setTransactionSuccessful();
            } finally {
                impl.__db.endTransaction();
            }
            return null;
        }
    }

    public static final class InsertWorkTask extends AsyncTask<WorkEntity, Void, Void> {

        public final WorkDao dao;

        public InsertWorkTask(WorkDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(WorkEntity... workEntities) {
            WorkDaoImpl impl = (WorkDaoImpl) this.dao;
            // Writes the entities inside a database transaction
            impl.__db.assertNotMainThread();
            // If any insert throws, the batch rolls back as a whole, because
            // setTransactionSuccessful is never reached before endTransaction runs in finally.
            impl.__db.beginTransaction();
            try {
                impl.__insertionAdapterOfWorkEntity.insert(workEntities);
                impl.__db.setTransactionSuccessful();
            } finally {
                impl.__db.endTransaction();
            }
            return null;
        }
    }
}
