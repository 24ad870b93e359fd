/*
 * Exposes work entities to the UI through a WorkRepository created from the application. The works
 * LiveData is taken from the repository once, in the constructor. insert, update and delete each
 * pass a new copy of their varargs array to the same-named repository method. The copy still
 * refers to the same entity objects, and a call with no arguments passes an empty array.
 */
package app.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.data.entity.WorkEntity;
import app.data.repository.WorkRepository;

import java.util.Arrays;
import java.util.List;

public final class WorkViewModel extends androidx.lifecycle.AndroidViewModel {
    public final WorkRepository repository;
    public final LiveData<List<WorkEntity>> works;

    public WorkViewModel(Application application) {
        super(application);
        this.repository = new WorkRepository(application);
        this.works = this.repository.works;
    }

    public final void insert(WorkEntity... workEntities) {
        this.repository.insert(Arrays.copyOf(workEntities, workEntities.length));
    }

    public final void update(WorkEntity... workEntities) {
        this.repository.update(Arrays.copyOf(workEntities, workEntities.length));
    }

    public final void delete(WorkEntity... workEntities) {
        this.repository.delete(Arrays.copyOf(workEntities, workEntities.length));
    }

    public final LiveData<List<WorkEntity>> getWorks() {
        return this.works;
    }
}
