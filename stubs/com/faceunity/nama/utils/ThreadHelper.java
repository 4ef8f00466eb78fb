// Stand-in for the worker-thread helper of FaceUnity's demo wrapper (com.faceunity.nama.utils.ThreadHelper):
// runs tasks one after another on a background thread.
package com.faceunity.nama.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    private static final ThreadHelper INSTANCE = new ThreadHelper();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "fu-thread");
        t.setDaemon(true);
        return t;
    });

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
