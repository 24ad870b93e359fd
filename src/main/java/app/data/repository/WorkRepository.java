package app.data.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.data.dao.WorkDao;
import app.data.dao.WorkDaoImpl;
import app.data.entity.WorkEntity;

import com.welrador.tasktodo.todo.database.AppDatabase;

import java.util.List;

/**
 * Queues each write on a background AsyncTask. Callers cannot tell when a write has finished.
 */
public final class WorkRepository {
    
    public final WorkDao workDao;
    public final LiveData<List<WorkEntity>> works;
    
    public WorkRepository(Application application) {
        AppDatabase db = AppDatabase.Companion.getDatabase(application);
        this.workDao = db.getListDao();
        // Throws ClassCastException if the dao is any other WorkDao implementation. The LiveData
        // is fetched only once, here.
        this.works = ((WorkDaoImpl) this.workDao).getAllWorksLiveData();
    }

    public void insert (WorkEntity... workEntities) {
        // A new task is needed per call because an AsyncTask runs only once. The default execute
        // runs them one at a time, in order.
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
            ((WorkDaoImpl) this.dao).insertWorks(workEntities);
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
            impl.db.b();
            impl.db.c();
            // The finally call runs even if the write throws.
            try {
                impl.updateAdapter.a(workEntities);
                impl.db.m();
            } finally {
                impl.db.e();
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
            impl.db.b();
            impl.db.c();
            // The finally call runs even if the write throws.
            try {
                impl.deletionAdapter.a(workEntities);
                impl.db.m();
            } finally {
                impl.db.e();
            }
            return null;
        }
    }
}
