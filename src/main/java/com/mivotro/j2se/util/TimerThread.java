package com.mivotro.j2se.util;

class TimerThread extends Thread {
    /**
     * While true, new tasks may still arrive; once false and the queue is
     * empty, the thread exits.
     */
    boolean newTasksMayBeScheduled = true;

    /**
     * Our Timer's queue.
     */
    private TaskQueue queue;

    TimerThread(TaskQueue queue) {
        this.queue = queue;
    }

    public void run() {
        try {
            mainLoop();
        } finally {
            // The loop has ended; don't let the Timer keep accepting tasks
            synchronized(queue) {
                newTasksMayBeScheduled = false;
                queue.clear();  // Eliminate obsolete/stale references to tasks
            }
        }
    }

    /**
     * Each pass takes the earliest task under the queue lock; a cancelled head is dropped, a due
     * one is removed or rescheduled, and otherwise the thread sleeps until its trigger time.
     */
    private void mainLoop() {
        while (true) {
            try {
                TimerTask task;
                boolean taskFired;
                long currentTime, trigger;
                synchronized(queue) {
                    // Wait for queue to become non-empty
                    while (queue.isEmpty() && newTasksMayBeScheduled)
                    queue.wait();
                    if (queue.isEmpty())
                        return; // Queue is empty and will forever remain; die

                    // Queue nonempty; look at first evt and do the right thing
                    task = queue.getMin();
                    // The task lock is held while its state and next time are read, so a
                    // concurrent cancel cannot land between the check and the reschedule.
                    synchronized(task.lock) {
                        if (task.state == 3) { // cancelled
                            queue.removeMin();
                            continue;  // No action required, poll queue again
                        }
                        currentTime = System.currentTimeMillis();
                        trigger = task.nextExecutionTime;
                        // Example: trigger 1000 and now 1200 fires; a period of -50 next runs at
                        // 1250, a period of 50 at 1050.
                        if (taskFired = (trigger <= currentTime)) {
                            if (task.period == 0) { // Non-repeating, remove
                                queue.removeMin();
                                task.state = 2; // executed
                            } else { // Repeating task, reschedule
                                // A negative period is measured from now,
                                // a positive one from the scheduled time
                                queue.rescheduleMin(
                                    (task.period < 0) ? currentTime - task.period
                                    : trigger + task.period
                                );
                            }
                        }
                    }
                    // The wait may end early when a new task is queued; the loop then checks the
                    // head again.
                    if (!taskFired) // Task hasn't yet fired; wait
                        queue.wait(trigger - currentTime);
                }
                // Running outside both locks lets a task schedule or cancel tasks without
                // deadlocking this thread.
                if (taskFired)  // Task fired; run it, holding no locks
                    task.run();
            } catch(InterruptedException e) {
            }
        }
    }
}
