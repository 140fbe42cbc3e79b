package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.BoxLayout
import org.jetbrains.compose.swing.constants.BoxAxis
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNode

/**
 * The [BoxPanel] is similar to the BoxLayout. It will align all its children in a line,
 * either as a row if [axis] is [BoxLayout.X_AXIS] or as a column if [axis] is [BoxLayout.Y_AXIS].
 *
 * @param modifier The modifier used for this composable
 * @param axis The orientation on which all the children will be placed on, either row-wise (X_AXIS) or column-wise (Y_AXIS)
 * @param content The children that should be placed inside the [BoxPanel]
 */
@Composable
fun BoxPanel(
    modifier: SwingModifier = SwingModifier,
    @BoxAxis axis: Int = BoxLayout.Y_AXIS,
    content: @Composable () -> Unit = {}
) {
    // Keyed on axis so a changed axis gives a new factory lambda.
    val factory = remember(axis) {
        {
            ScrollablePanel().apply {
                layout = BoxLayout(this, axis)
            }
        }
    }

    SwingNode(
        factory,
        modifier,
        update = {
            update(axis) {
                // BoxLayout is bound to the container passed at construction, so an axis change
                // needs a new layout built for this same component rather than a change to the old
                // one.
                component.layout = BoxLayout(component, it)
                // Swapping the layout manager does not re-lay out the children; revalidate marks
                // the panel invalid so they are placed along the new axis.
                component.revalidate()
            }
        },
        childPlacement = ChildPlacement.Indexed,
        content = content
    )
}
