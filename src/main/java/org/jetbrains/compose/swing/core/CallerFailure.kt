package org.jetbrains.compose.swing.core

/**
 * Reports a failure of a caller's callback that ran inside an update pass. It goes to the thread's
 * uncaught exception handler instead of being thrown, so the rest of the pass still completes.
 */
fun reportCallerFailure(failure: Throwable) {
    // Thread.getUncaughtExceptionHandler falls back to the thread's group when no handler is set
    // on the thread.
    val thread = Thread.currentThread()
    thread.uncaughtExceptionHandler.uncaughtException(thread, failure)
}
