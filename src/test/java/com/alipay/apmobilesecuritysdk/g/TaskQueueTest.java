/*
 * Checks the shared TaskQueue instance under Robolectric. Three tasks queued while the first is
 * held by a latch must run in submission order on one thread. After a task throws, a later execute
 * must still run. The test reads the queue's thread field to wait for the failed worker to end
 * before submitting again.
 */
package com.alipay.apmobilesecuritysdk.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void runsQueuedTasksInOrderOnOneWorkerAndRestartsAfterAFailure() throws Exception {
        TaskQueue queue = TaskQueue.getInstance();
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        // Holding the first task on gate lets b and c queue up behind it before any task finishes.
        queue.execute(() -> { await(gate); seen.add("a"); threads.add(Thread.currentThread()); done.countDown(); });
        queue.execute(() -> { seen.add("b"); threads.add(Thread.currentThread()); done.countDown(); });
        queue.execute(() -> { seen.add("c"); threads.add(Thread.currentThread()); done.countDown(); });
        gate.countDown();
        // Counted down once by each of the three tasks; five seconds bounds the wait.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b", "c"), seen);
        // A set of the recorded threads has one element only if all three tasks ran on the same
        // thread.
        assertEquals(1, new java.util.HashSet<>(threads).size());

        // A task that throws ends the worker; the next execute starts a new one.
        CountDownLatch failed = new CountDownLatch(1);
        queue.execute(() -> { failed.countDown(); throw new IllegalStateException("boom"); });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        CountDownLatch after = new CountDownLatch(1);
        // The loop below polls queue.thread every 10 ms for up to five seconds, so the next
        // execute comes after the failed worker has gone.
        long deadline = System.currentTimeMillis() + 5000;
        while (queue.thread != null && System.currentTimeMillis() < deadline) Thread.sleep(10);
        queue.execute(after::countDown);
        // Counting down proves that a task submitted after the failure still ran.
        assertTrue(after.await(5, TimeUnit.SECONDS));
    }

    /**
     * Wraps the checked InterruptedException, because the task lambdas cannot throw it. A
     * five-second timeout simply returns.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
