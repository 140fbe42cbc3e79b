/*
 * Checks that BoxPanel lays its two button children side by side for X_AXIS and stacks them for
 * Y_AXIS, and that changing the axis state lays them out again. Each check polls the button bounds
 * on the event thread until they match.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.mutableIntStateOf
import java.awt.Container
import javax.swing.BoxLayout
import javax.swing.JButton
import org.jetbrains.compose.swing.Window
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.onEdt
import org.junit.jupiter.api.Test

class BoxPanelTest {
    @Test
    fun `lays the children out along the axis, and along the new one when it changes`() {
        val axis = mutableIntStateOf(BoxLayout.X_AXIS)
        Window {
            BoxPanel(axis = axis.intValue) {
                SwingNode({ JButton("a") })
                SwingNode({ JButton("b") })
            }
        }.use { window ->
            fun buttons() = (window.root.getComponent(0) as Container).components.toList()
            awaitUntil { buttons().let { (a, b) -> a.y == b.y && b.x >= a.x + a.width } }
            // The axis is written on the event thread, and the relayout is only polled for
            // afterwards rather than asserted at once.
            onEdt { axis.intValue = BoxLayout.Y_AXIS }
            awaitUntil { buttons().let { (a, b) -> a.x == b.x && b.y >= a.y + a.height } }
        }
    }
}
