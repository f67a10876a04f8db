// Stand-in for the base library's background task runner.
package com.jie.tool.util;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs the task on a shared background thread pool; the activity is not used.
     */
    public static void executeTask(Activity activity, Runnable task) {
        EXECUTOR.execute(task);
    }
}
