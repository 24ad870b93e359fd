/*
 * Exposes task entities to the UI through a TaskRepository built from the application. It keeps
 * the repository's tasks LiveData as read at construction. insert, update and delete each forward
 * a fresh copy of the varargs array to the matching repository method. The copy holds the same
 * entity objects, and a call with no arguments forwards an empty array.
 */
package app.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.data.entity.TaskEntity;
import app.data.repository.TaskRepository;

import java.util.Arrays;
import java.util.List;

public final class TaskViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskRepository repository;
    public final LiveData<List<TaskEntity>> tasks;

    public TaskViewModel(Application application) {
        super(application);
        this.repository = new TaskRepository(application);
        this.tasks = this.repository.tasks;
    }

    public final void insert(TaskEntity... taskEntities) {
        this.repository.insert(Arrays.copyOf(taskEntities, taskEntities.length));
    }

    public final void update(TaskEntity... taskEntities) {
        this.repository.update(Arrays.copyOf(taskEntities, taskEntities.length));
    }

    public final void delete(TaskEntity... taskEntities) {
        this.repository.delete(Arrays.copyOf(taskEntities, taskEntities.length));
    }

    public final LiveData<List<TaskEntity>> getTasks() {
        return this.tasks;
    }
}
