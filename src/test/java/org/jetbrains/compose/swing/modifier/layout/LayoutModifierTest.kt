/*
 * Tests layout modifiers on a JButton. preferredSize, minimumSize and maximumSize set the
 * component's size hints and unset them when the modifier drops them. size, width and height set
 * the bounds directly, and visible hides the component. The modifier sits in mutable state, so
 * replacing it recomposes the SwingNode, and the checks poll until layout catches up.
 */
package org.jetbrains.compose.swing.modifier.layout

import androidx.compose.runtime.mutableStateOf
import java.awt.Dimension
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel
import org.jetbrains.compose.swing.Window
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.layout.BoxPanel
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.onEdt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class LayoutModifierTest {
    @Test
    fun `size hints are set and laid out, and unset again when the modifier leaves`() {
        val modifier = mutableStateOf(SwingModifier.preferredSize(120, 40).minimumSize(20, 10).maximumSize(130, 50))
        val button = JButton("a")
        Window {
            BoxPanel(axis = BoxLayout.X_AXIS) { SwingNode({ button }, modifier.value) }
        }.use {
            // A row gives the button its preferred width, stretched up to the maximum size.
            awaitUntil { button.size == Dimension(130, 50) }
            assertEquals(Dimension(120, 40), onEdt { button.preferredSize })
            assertEquals(Dimension(20, 10), onEdt { button.minimumSize })

            // The new chain has no minimumSize, so that hint is unset. The row now stretches the
            // button to the new maximum of 70 by 30.
            onEdt { modifier.value = SwingModifier.preferredSize(60, 20).maximumSize(70, 30) }
            awaitUntil { button.size == Dimension(70, 30) }
            assertFalse(onEdt { button.isMinimumSizeSet })

            onEdt { modifier.value = SwingModifier }
            // With an empty modifier, the two remaining hints are unset as well.
            awaitUntil { !button.isPreferredSizeSet && !button.isMaximumSizeSet }
        }
    }

    @Test
    fun `size, width and height set the bounds, and visible hides until it leaves`() {
        // Later elements win: width 50 and height 10 replace the 30 by 20 from size, giving 50 by
        // 10.
        val modifier = mutableStateOf(SwingModifier.size(30, 20).width(50).height(10).visible(false))
        val button = JButton("a")
        Window {
            // no layout manager, so the bounds stay as set
            SwingNode({ JPanel(null) }) { SwingNode({ button }, modifier.value) }
        }.use {
            assertEquals(Dimension(50, 10), onEdt { button.size })
            assertFalse(onEdt { button.isVisible })
            // Removing every element makes the button visible again and puts its size back.
            onEdt { modifier.value = SwingModifier }
            awaitUntil { button.isVisible }
            // Each element puts back what it found, the last one first.
            assertEquals(Dimension(0, 0), onEdt { button.size })
        }
    }
}
