package org.jetbrains.compose.swing

import androidx.compose.runtime.Composable
import java.awt.Container
import javax.swing.JFrame
import javax.swing.SwingUtilities
import org.jetbrains.compose.swing.node.setContent

/** Composes [content] through the library's start into a shown frame; closing disposes both. */
class Window(content: @Composable () -> Unit) : AutoCloseable {
    val frame: JFrame = onEdt { JFrame().apply { setSize(400, 300); isVisible = true } }
    val root: Container = frame.contentPane
    private val mount = onEdt { root.setContent(content) }

    override fun close() = onEdt {
        mount.close()
        frame.dispose()
    }
}

/**
 * Runs block on the event thread and waits for it. A failure is captured and rethrown here as is,
 * not wrapped by invokeAndWait. Do not call this from the event thread itself.
 */
fun <T> onEdt(block: () -> T): T {
    var result: Result<T>? = null
    SwingUtilities.invokeAndWait { result = runCatching(block) }
    return result!!.getOrThrow()
}

/** Waits until [condition], checked on the event thread, holds. */
fun awaitUntil(condition: () -> Boolean) {
    // The deadline is in nanoseconds: 5 s from now.
    val deadline = System.nanoTime() + 5_000_000_000
    while (!onEdt(condition)) {
        check(System.nanoTime() < deadline) { "not met within 5 s" }
        Thread.sleep(10)
    }
}
