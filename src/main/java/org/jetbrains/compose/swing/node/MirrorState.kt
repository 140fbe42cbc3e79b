package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

/**
 * Keeps a declared value and a component's own state in step: the declared value is written only
 * where the component differs, and a change the component makes on its own is told apart from
 * the mirror's own writes.
 */
class MirrorState<T>(private var standing: T) {
    /**
     * True only while settle writes, so component events raised by that write are not taken for a
     * user's change.
     */
    private var writing = false

    // bumped when the declared value needs applying again
    private val requests = mutableIntStateOf(0)

    /** Makes the calling composable recompose when the declared value needs applying again. */
    fun subscribe() {
        // Reading the counter in composition subscribes the caller, and observed bumps it.
        requests.intValue
    }

    /** Whether [settle] is writing to the component right now. */
    fun isWriting(): Boolean = writing

    /** Writes [wished] when [read] differs from it. */
    fun settle(wished: T, read: () -> T, write: (T) -> Unit) {
        // The component is written only when it differs, so an unchanged component gets no write
        // and no event from it.
        if (read() != wished) {
            writing = true
            try {
                write(wished)
            } finally {
                writing = false
            }
        }
        // The value is read back rather than taken from wished, so standing holds what the
        // component actually keeps.
        standing = read()
    }

    /** Records the component's state; true when it is news rather than the mirror's own write. */
    fun observed(value: T): Boolean {
        // A value equal to standing is no news, so a repeated event for one change is reported
        // once.
        if (writing || value == standing) return false
        standing = value
        requests.intValue++
        return true
    }

    /** Hands a user's change of the component to [callback]. */
    fun report(value: T, callback: (T) -> Unit) {
        if (observed(value)) callback(value)
    }
}

@Composable
fun <T> rememberMirrorState(initialValue: T): MirrorState<T> = remember { MirrorState(initialValue) }
