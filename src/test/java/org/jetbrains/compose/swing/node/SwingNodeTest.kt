/*
 * Tests SwingNode as a parent. The factory's panel is mounted into the window root, keyed child
 * labels follow the order of names, set blocks run on insert and on change, update blocks run only
 * on change, and onRelease runs on the component of a child that leaves.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.compose.swing.Window
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.onEdt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SwingNodeTest {
    @Test
    fun `children stand in composition order, update on change and release when they leave`() {
        val names = mutableStateOf(listOf("a", "b", "c"))
        val value = mutableStateOf(1)
        val calls = mutableListOf<String>()
        val released = mutableListOf<String>()
        val panel = JPanel()
        Window {
            SwingNode({ panel }) {
                for (name in names.value) key(name) {
                    SwingNode(
                        { JLabel(name) },
                        update = {
                            set(value.value) { calls += "set $name $it" }
                            update(value.value) { calls += "update $name $it" }
                        },
                        onRelease = { released += text },
                    )
                }
            }
        }.use { window ->
            fun texts() = panel.components.map { (it as JLabel).text }
            assertEquals(panel, onEdt { window.root.getComponent(0) })
            assertEquals(listOf("a", "b", "c"), onEdt { texts() })
            // On insert only set blocks run, giving one call per child in composition order.
            assertEquals(listOf("set a 1", "set b 1", "set c 1"), calls)

            // Reordering to c, d, a keeps the keyed c and a, inserts d and releases only b.
            // onRelease reads the label's text through its receiver.
            onEdt { names.value = listOf("c", "d", "a") }
            awaitUntil { texts() == listOf("c", "d", "a") }
            assertEquals(listOf("b"), released)

            onEdt { value.value = 2 }
            // After the reorder there are four calls: the three first sets plus "set d 1" from
            // inserting d. The change to 2 adds set and update for each of the three children, six
            // more, making 10, in the order c, d, a.
            awaitUntil { calls.size == 10 }
            assertEquals(listOf("set c 2", "update c 2", "set d 2", "update d 2", "set a 2", "update a 2"), calls.drop(4))
        }
    }
}
