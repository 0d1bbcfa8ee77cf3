/*
 * Keeps one eagerly created shared instance that queues ExternalUpdateTask objects in arrival
 * order and ignores null tasks.
 */
package com.oppo.weather.external;

import java.util.Vector;

public class TaskManager {
    static TaskManager mTaskManaer = new TaskManager();

    Vector<ExternalUpdateTask> mTaskVector = new Vector<ExternalUpdateTask>();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return mTaskManaer;
    }

    public void addTask(ExternalUpdateTask task) {
        if (null != task) {
            mTaskVector.add(task);
        }
    }

    public void removeTask() {
        if (mTaskVector.size() > 0) {
            // Index 0 holds the oldest task, so removal is first-in first-out, and an empty queue
            // is left untouched.
            mTaskVector.remove(0);
        }
    }
}
