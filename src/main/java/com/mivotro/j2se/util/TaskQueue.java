package com.mivotro.j2se.util;

/**
 * Priority queue of TimerTasks ordered by nextExecutionTime, kept as a binary heap in
 * queue[1..size], so getMin is queue[1]. Callers hold the queue's monitor.
 */
class TaskQueue {
    /**
     * Slot 0 stays unused, so the children of k sit at 2k and 2k+1.
     */
    private TimerTask[] queue = new TimerTask[128];
    private int size = 0;

    boolean isEmpty() {
        return size == 0;
    }

    TimerTask getMin() {
        // Returns null on an empty queue, because slot 1 is cleared once the last task leaves.
        return queue[1];
    }

    void removeMin() {
        // The last task moves to the root and sinks. The slot it left is cleared so the task can
        // be collected.
        queue[1] = queue[size];
        queue[size--] = null;
        fixDown(1);
    }

    /**
     * Gives the head task a new execution time and moves it to its place.
     */
    void rescheduleMin(long newTime) {
        queue[1].nextExecutionTime = newTime;
        fixDown(1);
    }

    void clear() {
        for (int i = 1; i <= size; i++)
            queue[i] = null;
        size = 0;
    }

    private void fixDown(int k) {
        int j;
        // j > 0 ends the loop if k << 1 overflows.
        while ((j = k << 1) <= size && j > 0) {
            if (j < size && queue[j].nextExecutionTime > queue[j + 1].nextExecutionTime)
                j++; // j is the earlier child
            // Ties end the sink, so a task never moves below an equal one.
            if (queue[k].nextExecutionTime <= queue[j].nextExecutionTime)
                break;
            TimerTask tmp = queue[j];
            queue[j] = queue[k];
            queue[k] = tmp;
            k = j;
        }
    }
}
