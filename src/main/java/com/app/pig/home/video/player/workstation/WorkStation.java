/*
 * Limits concurrent play-history requests. add either tracks a task in mRunning and starts it on
 * ThreadProxy, or parks it in mCache; finish, called from WorkRunnable, removes the done task and
 * then starts the cached ones.
 */
package com.app.pig.home.video.player.workstation;

import com.app.library.thread.ThreadProxy;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public class WorkStation {

    private Deque<WorkTask> mRunning = new ArrayDeque<>();
    private Deque<WorkTask> mCache = new ArrayDeque<>();

    private static final int MAX_REQUEST_SIZE = 5;

    public void add(WorkTask workTask) {
        // Caching starts only once more than MAX_REQUEST_SIZE tasks run: with 6 running, the next
        // add is cached.
        if (mRunning.size() > MAX_REQUEST_SIZE) {
            mCache.add(workTask);
        } else {
            mRunning.add(workTask);
            doing(workTask);
        }
    }

    public void finish(WorkTask workTask) {
        // WorkTask does not override equals, so this removes that exact instance.
        mRunning.remove(workTask);

        if (mRunning.size() > MAX_REQUEST_SIZE) {
            return;
        }

        if (mCache.size() == 0) {
            return;
        }

        // Moves the whole cache into mRunning at once, rather than one task per freed slot.
        Iterator<WorkTask> iterator = mCache.iterator();
        while (iterator.hasNext()) {
            WorkTask action = iterator.next();
            mRunning.add(action);
            iterator.remove();
            doing(action);
        }
    }

    private void doing(WorkTask workTask) {
        ThreadProxy.getInstance().execute(new WorkRunnable(workTask, this));
    }

}
