/*
 * Gets the status value a Task hands over on completion, unchanged.
 */
package com.youku.player.base.task;

/**
 * Told how a task ended: Task.STATUS_SUCCESS (0) or Task.STATUS_FAIL (1).
 */
public interface TaskStatusListener {
    void onTaskStatus(int status);
}
