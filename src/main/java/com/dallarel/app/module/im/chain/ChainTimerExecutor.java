package com.dallarel.app.module.im.chain;

import com.tornerex.lib.util.debug.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc:Chain timer executor, based on Timer 
 */
public class ChainTimerExecutor {

    /**
     * running and paused are independent. pause keeps running true, and stop clears running but
     * leaves paused as it was.
     */
    private boolean running = false;
    private boolean paused = false;
    private long remainingTime;
    private Timer timer;
    private TimerTask timerTask;
    private long lastStartTime;
    private long delay;

    /**
     * start timer,please not start timer when timer is running.
     * if timer is running, please call reschedule() method
     *
     * @param timerTask timer task
     * @param delay     delay time
     */
    public void start(TimerTask timerTask, long delay) {
        // Each start creates a new Timer thread, so the previous one has to be stopped first.
        if (isRunning()) {
            throw new IllegalStateException("timer is running,please  stop timer first");
        }
        Logger.log(Logger.SCOPE.FRAMEWORK , "ChainTimerExecutor::loop started,delay time is:" + delay);
        running = true;
        paused = false;
        // stop and pause compute remainingTime from lastStartTime and delay.
        lastStartTime = System.currentTimeMillis();
        this.delay = delay;
        timer = new Timer();
        timer.schedule(timerTask, delay);
        this.timerTask = timerTask;
    }

    /**
     * schedule a task,this method should be called when timer is started.
     *
     * @param timerTask timer task
     * @param delay     delay time
     */
    public void reschedule(TimerTask timerTask, long delay) {
        if (!isRunning()) {
            throw new IllegalStateException("please call schedule() method first before you call this method");
        }
        if (isPaused()) {
            paused = false;
        }
        Logger.log(Logger.SCOPE.FRAMEWORK , "ChainTimerExecutor::loop continue,next query time is:" + delay);
        lastStartTime = System.currentTimeMillis();
        this.delay = delay;
        // The new task must be a fresh TimerTask, because java.util.Timer rejects a cancelled or
        // already scheduled one. purge drops the cancelled task from the queue.
        this.timerTask.cancel();
        timer.purge();
        timer.schedule(timerTask, delay);
        this.timerTask = timerTask;
    }

    /**
     * is timer is running
     *
     * @return if true ,timer is running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * @return if true,timer is already paused.
     */
    public boolean isPaused() {
        return paused;
    }

    public void stop() {
        if (isRunning()) {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            running = false;

            // Negative once the delay has passed. For example, a delay of 5000 that started 7000
            // ms ago gives -2000, which resume clamps to 0.
            remainingTime = delay - (System.currentTimeMillis() - lastStartTime);
            Logger.log(Logger.SCOPE.FRAMEWORK , "ChainTimerExecutor::stopped,restTime is " + remainingTime);
        }
    }

    /**
     * Only acts after stop. After pause the timer still counts as running, so reschedule continues
     * it instead.
     */
    public void resume(TimerTask task) {
        if (!isRunning()) {
            if (remainingTime < 0) {
                remainingTime = 0;
            }
            // Needs a fresh TimerTask, as start does.
            start(task, remainingTime);
            Logger.log(Logger.SCOPE.FRAMEWORK , "ChainTimerExecutor::resumed,restTime is " + remainingTime);
        }
    }

    /**
     * pause current timer task
     */
    public void pause() {
        if (!isPaused() && isRunning()) {
            paused = true;
            // Cancels only the task. The Timer thread stays alive and running stays true.
            timerTask.cancel();
            timer.purge();
            remainingTime = delay - (System.currentTimeMillis() - lastStartTime);
            Logger.log(Logger.SCOPE.FRAMEWORK , "ChainTimerExecutor::stopped,restTime is " + remainingTime);
        }
    }

}
