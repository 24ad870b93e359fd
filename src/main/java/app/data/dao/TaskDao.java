/*
 * Declares task-row access: a LiveData list of all tasks, varargs insert and update, a task count
 * per list id, lookup by id, and two time-bounded queries.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;

import app.data.entity.TaskEntity;

import java.util.List;

/**
 * Queries and writes on table_task; TaskDaoImpl implements them.
 */
public interface TaskDao {
    LiveData<List<TaskEntity>> getAllTasksLiveData();

    void insertTasks(TaskEntity... entities);

    void updateTasks(TaskEntity... entities);

    int countTasksInWork(int workId);

    TaskEntity getTask(int id);

    List<TaskEntity> getUpcomingTasks(long startDate);

    List<TaskEntity> getTasksBetween(long startTime, long endTime);
}
