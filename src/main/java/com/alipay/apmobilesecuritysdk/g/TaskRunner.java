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
            while (!this.owner.tasks.isEmpty()) {
                Runnable task = this.owner.tasks.pollFirst();
                if (task != null) {
                    task.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Cleared on every exit, even after a task throws, so the next execute starts a new
            // worker.
            this.owner.thread = null;
        }
    }
}
