package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import java.awt.Container
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing

/**
 * Mounts [content] into this container (a frame's content pane, say); call it on the event thread.
 * Closing the result disposes the composition and stops its recomposer.
 */
fun Container.setContent(content: @Composable () -> Unit): AutoCloseable {
    // The recomposer and its frame clock both run on the Swing event thread.
    val context = Dispatchers.Swing + ImmediateFrameClock
    val recomposer = Recomposer(context)
    CoroutineScope(context).launch { recomposer.runRecomposeAndApplyChanges() }
    // State written outside composition reaches the recomposer once the event thread is free.
    var applyPending = false
    // Writes are batched: many writes in one event lead to a single sendApplyNotifications on a
    // later event.
    val writes = Snapshot.registerGlobalWriteObserver {
        if (!applyPending) {
            applyPending = true
            SwingUtilities.invokeLater {
                applyPending = false
                Snapshot.sendApplyNotifications()
            }
        }
    }
    // The container itself is the root node, so top-level content goes straight into it.
    val composition = Composition(SwingApplier(SwingNodeHolder(this)), recomposer)
    composition.setContent(content)
    return AutoCloseable {
        composition.dispose()
        writes.dispose()
        recomposer.cancel()
    }
}

// Swing paints on its own, so a frame only paces recomposition and can be taken at once.
private object ImmediateFrameClock : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
}
