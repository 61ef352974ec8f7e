/*
 * Runs a three-step job in a coroutine: onPreExecute on the main thread, doInBackground off it,
 * then onPostExecute on the main thread with the result. executeSerially uses one shared
 * single-thread dispatcher, and executeOnPool uses the default pool. Each launch stores its Job,
 * which isRunning and cancel read later. cancel calls onCancelled once that Job reports cancelled.
 */
package app.coroutine

import com.welvador.passivesdk.service.SdkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

/**
 * Runs background work on coroutines with pre/post callbacks on the main thread.
 */
abstract class CoroutineTask<Params, Progress, Result> {
    /**
     * Each execute call replaces this, so isRunning and cancel see only the latest launch. It
     * stays null until the first launch.
     */
    private var coroutineTask: Job? = null
    private var tag: String = "CoroutineTask"

    private companion object {
        // One shared thread, so background work started with executeSerially runs one task at a time.
        val serialDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

    protected open fun onPreExecute() {}
    protected abstract fun doInBackground(vararg params: Params): Result
    protected open fun onPostExecute(result: Result) {}
    /**
     * doInBackground does not suspend, so cancelling takes effect only at the withContext
     * switches, and onPostExecute is then skipped.
     */
    fun cancel() {
        try {
            if (this.isRunning())
                coroutineTask!!.cancel()
            // This is read even when nothing was running, so calling cancel again on a cancelled
            // Job runs onCancelled again. With no Job yet, the null check throws here and is
            // logged.
            var isCancelled = false
            try {
                isCancelled = coroutineTask!!.isCancelled
            } catch (e: Exception) {
                SdkLogger.logError(tag, "Exception in isCancelled : " + e.message)
            }
            if (isCancelled) {
                onCancelled()
            }
        } catch (e: Exception) {
            SdkLogger.logError(tag, "Exception in cancel : " + e.message)
        }
    }

    protected open fun onCancelled() {}

    fun executeSerially(vararg params: Params) {
        try {
            // launch returns its Job at once, so runBlocking waits only for the launch call, not
            // for the task.
            coroutineTask = runBlocking {
                GlobalScope.launch(serialDispatcher) {
                    withContext(Dispatchers.Main) {
                        // to run code in Main(UI) Thread
                        onPreExecute()
                    }
                    val result = doInBackground(*params)
                    withContext(Dispatchers.Main) {
                        // to run code in Main(UI) Thread
                        onPostExecute(result)
                    }
                }
            }
        } catch (e: Exception) {
            SdkLogger.logError(tag, "Exception in executeSerially : " + e.message)
        }
    }

    fun executeOnPool(vararg params: Params) {
        try {
            // Default is a shared pool, so several tasks started this way may run doInBackground
            // at the same time.
            coroutineTask = GlobalScope.launch(Dispatchers.Default) {
                withContext(Dispatchers.Main) {
                    onPreExecute()
                }
                val result = doInBackground(*params)
                withContext(Dispatchers.Main) {
                    onPostExecute(result)
                }
            }
        } catch (e: Exception) {
            SdkLogger.logError(tag, "Exception in executeThreadPool : " + e.message)
        }
    }

    fun isRunning(): Boolean {
        var result = false
        try {
            // Before any execute call the Job is null, so this throws, logs the error and reports
            // false.
            result = coroutineTask!!.isActive
        } catch (e: Exception) {
            SdkLogger.logError(tag, "Exception in isActive : " + e.message)
        }
        return result
    }
}
