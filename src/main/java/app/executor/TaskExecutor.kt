package app.executor

/**
 * The executors that the constraint trackers run on.
 */
interface TaskExecutor : androidx.work.impl.utils.taskexecutor.TaskExecutor
