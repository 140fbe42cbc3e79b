package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import java.awt.event.HierarchyEvent
import javax.swing.JToolBar
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.plaf.basic.BasicToolBarUI
import org.jetbrains.compose.swing.constants.Orientation
import org.jetbrains.compose.swing.core.reportCallerFailure
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.hierarchyListener
import org.jetbrains.compose.swing.node.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * A standard Swing [JToolBar] holding its children in order.
 *
 * @param modifier Standard GUI modifier, see [SwingModifier]
 * @param orientation Swing orientation of the bar, horizontal by default
 * @param floatable whether the bar can be dragged out to float
 *
 * @param floating whether the tool bar floats as its own window.
 * Use it along with [onFloatingChange] to keep the declared value in sync with the bar.
 * @param onFloatingChange called when the floating state of the bar changes
 * @param rollover rollover mode of the bar; `null` uses the look and feel's default
 *
 * @param content children placed in the tool bar.
 */
@Composable
fun ToolBar(
    modifier: SwingModifier = SwingModifier,
    @Orientation orientation: Int = JToolBar.HORIZONTAL,
    floatable: Boolean = true,
    floating: Boolean = false,
    onFloatingChange: (Boolean) -> Unit = {},
    rollover: Boolean? = null,
    content: @Composable () -> Unit = {},
) {
    val mirror = rememberMirrorState(false)
    mirror.subscribe()

    // whether the last declared floating value was refused by the bar
    val refused = remember { booleanArrayOf(false) }
    // bumped to recompose when the bar moves while a declared value is refused
    val placements = remember { mutableIntStateOf(0) }
    // Without this read, bumping the counter in the listener would not recompose this node.
    placements.intValue
    // last floating value reported to [onFloatingChange]
    val reportedFloating = remember { arrayOfNulls<Boolean>(1) }

    // Orientation and rollover are keys, so a change builds a fresh bar through the factory.
    val factory = remember(orientation, rollover) {
        {
            JToolBar(orientation).also { bar ->
                if (rollover != null) bar.isRollover = rollover
            }
        }
    }
    // watches parent changes, which happen when the bar floats or docks
    val hierarchyListener = remember(refused, mirror, reportedFloating, onFloatingChange) {
        { event: HierarchyEvent ->
            if ((event.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong()) != 0L) {
                // The listener is attached only to this node's own JToolBar, so the cast holds.
                val toolBar = event.component as JToolBar
                val floatingState = toolBar.isFloating()
                // Writes made by settle itself are skipped; only moves the bar makes on its own
                // while a wish is refused request a recompose.
                if (refused[0] && !mirror.isWriting()) {
                    placements.intValue = placements.intValue + 1
                }
                // Only a state the mirror did not just write is forwarded, so declared changes do
                // not echo back to the caller.
                if (mirror.observed(floatingState)) {
                    reportedFloating[0] = floatingState
                    onFloatingChange(floatingState)
                }
            }
        }
    }

    SwingNode(
        factory = factory,
        modifier = modifier.hierarchyListener(hierarchyListener),
        update = {
            set(orientation) { component.orientation = it }
            set(floatable) { component.isFloatable = it }
            // `rollover == null` falls back to the active look and feel's default
            update(rollover) {
                component.isRollover =
                    it ?: UIManager.getBoolean(ROLLOVER_DEFAULT)
            }
            settleWithChildren {
                mirror.settle(
                    wished = floating,
                    read = { it.isFloating() },
                    write = { standing -> it.applyFloating(standing) },
                )
                // Read back after settling because the bar may refuse the wish, for example
                // floating with no window ancestor.
                val settled = it.isFloating()
                // Report only a state the callback has not already seen, so the hierarchy listener
                // and this block never announce the same value twice.
                val unheard = reportedFloating[0] != settled
                reportedFloating[0] = settled
                // A refusal is remembered so a later float or dock, which may make the wish
                // possible, triggers another settle pass.
                refused[0] = floating != settled
                if (refused[0] && unheard) {
                    // The callback runs inside the update pass, so its failure is reported instead
                    // of aborting the node's update.
                    try {
                        onFloatingChange(settled)
                    } catch (failure: Throwable) {
                        reportCallerFailure(failure)
                    }
                }
            }
        },
        // Dispose the floating window when the node is released.
        onRelease = {
            if (isFloating()) SwingUtilities.getWindowAncestor(this)?.dispose()
        },
        // children keep their index order.
        childPlacement = ChildPlacement.Indexed,
        content = content,
    )
}

private val ROLLOVER_DEFAULT = "ToolBar.isRollover"

// Whether the tool bar currently floats, as reported by its BasicToolBarUI.
private fun JToolBar.isFloating(): Boolean = (ui as? BasicToolBarUI)?.isFloating ?: false

// Floats or docks the bar through its BasicToolBarUI; floating needs a window ancestor.
private fun JToolBar.applyFloating(floating: Boolean) {
    // A look and feel without BasicToolBarUI cannot float, so the call is skipped.
    val bar = ui as? BasicToolBarUI ?: return
    // BasicToolBarUI floats the bar relative to its window, so an unattached bar stays docked and
    // the settle pass sees a refusal.
    if (floating && SwingUtilities.getWindowAncestor(this) == null) return
    bar.setFloating(floating, null)
}
