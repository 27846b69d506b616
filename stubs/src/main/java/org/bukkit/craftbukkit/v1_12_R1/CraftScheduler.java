// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1;

import java.lang.Thread.State;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks keyed by the tick they are due at. The tick moves only when the server is told to advance; due sync tasks
 * run when the main thread pumps, due async ones go to a thread pool. Also watches thread pools (its own and the
 * plug-in's) to tell when all queued work is done.
 */
public final class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicLong syncRuns = new AtomicLong();
    private final PriorityQueue<Task> queue = new PriorityQueue<Task>(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
    private final Map<ThreadPoolExecutor, Tracker> watched = new WeakHashMap<ThreadPoolExecutor, Tracker>();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    private volatile long tick;

    CraftScheduler(CraftServer server) {
        this.server = server;
        watch(pool);
    }

    final class Task implements BukkitTask, Runnable {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable body;
        final boolean sync;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable body, boolean sync, long period) { this.owner = owner; this.body = body; this.sync = sync; this.period = period; }

        @Override public int getTaskId() { return id; }

        @Override
        public void cancel() { cancelled = true; synchronized (queue) { queue.remove(this); } }

        @Override
        public void run() {
            try {
                body.run();
            } catch (Throwable t) {
                server.logError("Task #" + id + " for " + owner.getDescription().getFullName() + " generated an exception", t);
            }
        }
    }

    /** An async task due now goes to the pool at once; period 0 means every tick, a negative one no repeat. */
    private Task schedule(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
        if (plugin == null || body == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(plugin, body, sync, period == 0 ? 1 : period < 0 ? -1 : period);
        synchronized (queue) {
            t.due = tick + Math.max(0, delay);
            if (!sync && t.due <= tick) {
                pool.execute(t);
                if (t.period < 0) return t;
                t.due += t.period;
            }
            queue.add(t);
        }
        return t;
    }

    @Override public BukkitTask runTask(Plugin p, Runnable r) { return schedule(p, r, true, 0, -1); }
    @Override public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return schedule(p, r, false, 0, -1); }
    @Override public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) { return schedule(p, r, false, delay, period); }

    @Override
    public void cancelTasks(Plugin plugin) {
        synchronized (queue) { for (Task t : new ArrayList<Task>(queue)) if (t.owner == plugin) t.cancel(); }
    }

    long getTick() { return tick; }
    void setTick(long tick) { this.tick = tick; }

    /** The tick the next task is due at, Long.MAX_VALUE if none. */
    long nextDue() { synchronized (queue) { return queue.isEmpty() ? Long.MAX_VALUE : queue.peek().due; } }

    /** Runs the sync tasks due now on this thread and hands the async ones to the pool; false if none was due. */
    boolean pump() {
        List<Task> due = new ArrayList<Task>();
        synchronized (queue) {
            while (!queue.isEmpty() && queue.peek().due <= tick) {
                Task t = queue.poll();
                due.add(t);
                if (t.period > 0) {
                    t.due += t.period;
                    queue.add(t);
                }
            }
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            if (!t.sync) {
                pool.execute(t);
                continue;
            }
            syncRuns.incrementAndGet();
            t.run();
        }
        return !due.isEmpty();
    }

    /** Tracks the threads the pool makes from now on (as daemon threads), so its idleness can be told. */
    void watch(ThreadPoolExecutor executor) {
        synchronized (watched) {
            if (watched.containsKey(executor)) return;
            Tracker tracker = new Tracker(executor.getThreadFactory());
            executor.setThreadFactory(tracker);
            watched.put(executor, tracker);
        }
    }

    /** Changes whenever a watched pool takes or finishes a task, or a sync task runs. */
    long activity() {
        long sum = syncRuns.get();
        synchronized (watched) {
            for (ThreadPoolExecutor e : watched.keySet()) sum += e.getTaskCount() + e.getCompletedTaskCount();
        }
        return sum;
    }

    /** No task due, and every watched pool has nothing queued and no thread at work (sleeping or waiting ones are idle). */
    boolean isIdle() {
        if (nextDue() <= tick) return false;
        synchronized (watched) {
            for (Map.Entry<ThreadPoolExecutor, Tracker> e : watched.entrySet()) if (!idle(e.getKey(), e.getValue())) return false;
        }
        return true;
    }

    private static boolean idle(ThreadPoolExecutor e, Tracker tracker) {
        if (e.isTerminated()) return true;
        for (Runnable r : e.getQueue()) {
            if (!(e instanceof ScheduledThreadPoolExecutor) || ((Delayed) r).getDelay(TimeUnit.NANOSECONDS) <= 0) return false;
        }
        if (e.getActiveCount() == 0) return true;
        int alive = 0;
        for (Thread t : tracker.threads()) {
            State s = t.getState();
            if (s == State.TERMINATED) continue;
            alive++;
            if (s != State.WAITING && s != State.TIMED_WAITING) return false;
        }
        return alive >= e.getPoolSize();
    }

    void shutdown() {
        synchronized (queue) {
            for (Task t : queue) t.cancelled = true;
            queue.clear();
        }
        synchronized (watched) {
            for (ThreadPoolExecutor e : watched.keySet()) e.shutdownNow();
        }
    }

    private static final class Tracker implements ThreadFactory {
        private final ThreadFactory base;
        private final Set<Thread> threads = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>()));

        Tracker(ThreadFactory base) { this.base = base; }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = base.newThread(r);
            t.setDaemon(true);
            threads.add(t);
            return t;
        }

        List<Thread> threads() { synchronized (threads) { return new ArrayList<Thread>(threads); } }
    }
}
