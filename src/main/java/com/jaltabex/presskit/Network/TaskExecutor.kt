/*
 * Runs background tasks on a two-thread pool and tells an Android Handler, with an empty message,
 * when the pool has shut down and every task has finished.
 */
package com.jaltabex.presskit.Network

import android.os.Handler
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor private constructor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long,
                                       unit: TimeUnit,
                                       workQueue: BlockingQueue<Runnable>,
                                       private val handler: Handler) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue) {

    // Notifies the handler once the executor has fully shut down
    override fun terminated() {
        super.terminated()
        // Message code 0 arrives on the handler's thread; terminated runs only after shutdown or
        // shutdownNow, once all queued tasks are done.
        handler.sendEmptyMessage(0)
    }

    companion object {

        fun getInstance(handler: Handler): TaskExecutor {
            // Each call builds a new executor; because the queue is unbounded, the pool never
            // grows past two threads.
            return TaskExecutor(2, 2, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), handler)
        }
    }

}
