package ej.easyjoy.cal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a shared thread pool whose idle threads end after a minute.
 */
public class TaskManager {
    private static final TaskManager MANAGER = new TaskManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskManager getManager() {
        return MANAGER;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
