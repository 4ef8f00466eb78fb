package com.alipay.apmobilesecuritysdk.g;

final class TaskRunner implements Runnable
{
    final TaskQueue owner;

    TaskRunner(TaskQueue taskQueue) {
        this.owner = taskQueue;
    }

    @Override
    public final void run() {
        try {
            android.os.Process.setThreadPriority(0);
            while (true) {
                Runnable task;
                // Taken and, once none is left, the worker cleared under the queue's lock, so a
                // task that execute adds meanwhile either runs here or starts a new worker.
                synchronized (this.owner) {
                    task = this.owner.tasks.pollFirst();
                    if (task == null) {
                        this.owner.thread = null;
                        return;
                    }
                }
                task.run();
            }
        } catch (Exception e) {
        } finally {
            // Cleared too when a task throws, so the next execute starts a new worker; a worker
            // that execute started after this one ended is left alone.
            synchronized (this.owner) {
                if (this.owner.thread == Thread.currentThread()) {
                    this.owner.thread = null;
                }
            }
        }
    }
}
