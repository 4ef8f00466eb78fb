/*
 * Runs submitted Runnables in order, one at a time, on a background thread; execute starts that
 * thread, under the object's lock, only when none is recorded.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class TaskQueue
{
    private static TaskQueue instance = new TaskQueue();
    LinkedList<Runnable> tasks = new LinkedList<>();
    Thread thread = null;

    public static TaskQueue getInstance() {
        return instance;
    }

    public final synchronized void execute(Runnable runnable) {
        this.tasks.add(runnable);
        if (this.thread == null) {
            this.thread = new Thread(new TaskRunner(this));
            this.thread.start();
        }
    }
}
