/*
 * Tests binding a ListState to a JList through SwingModifier.listStateBinding. The initial
 * selection is pushed to the list, a selection made on the list flows back into the state, and a
 * state that is replaced or removed stops following the list. The label's set block re-runs
 * whenever selectedIndices changes, which makes the state visible in the label.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.mutableStateOf
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import org.jetbrains.compose.swing.Window
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.onEdt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ListStateTest {
    private val list = JList(arrayOf("a", "b", "c"))

    @Test
    fun `the list starts with the initial selection and a user's selection updates the state`() {
        val label = JLabel()
        Window {
            val state = rememberListState(setOf(0, 2))
            SwingNode({ JPanel() }) {
                SwingNode({ list }, SwingModifier.listStateBinding(state))
                SwingNode({ label }, update = { set(state.selectedIndices) { component.text = it.sorted().toString() } })
            }
        }.use {
            assertEquals(listOf(0, 2), onEdt { list.selectedIndices.toList() })
            onEdt { list.selectedIndex = 1 }
            // Setting selectedIndex on the list acts as a user selection: the state becomes {1},
            // and the label shows the sorted indices as "[1]".
            awaitUntil { label.text == "[1]" }
        }
    }

    @Test
    fun `a state that leaves the modifier no longer follows the list`() {
        val first = ListState(emptySet())
        val second = ListState(setOf(2))
        val bound = mutableStateOf<ListState?>(first)
        Window {
            SwingNode({ list }, bound.value?.let { SwingModifier.listStateBinding(it) } ?: SwingModifier)
        }.use {
            onEdt { bound.value = second }
            // Binding second pushes its selection {2} to the list.
            awaitUntil { list.selectedIndex == 2 }
            onEdt { bound.value = null }
            // Dropping the modifier removes its selection listener, which the empty listener array
            // confirms.
            awaitUntil { list.listSelectionListeners.isEmpty() }
            onEdt { list.selectedIndex = 0 }
            // Neither state follows the selection of index 0 once it is no longer bound.
            assertEquals(emptySet<Int>(), first.selectedIndices)
            assertEquals(setOf(2), second.selectedIndices)
        }
    }
}
