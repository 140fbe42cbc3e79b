/*
 * Tests CheckBoxMenuItem inside a JMenu supplied through SwingNode, in the controlled form with
 * onCheckedChange and in the form with an ActionListener. Items are read back from the menu's
 * popup components. The controlled test shows that a click sticks only when the caller writes it
 * into state, that a programmatic state change is not reported, and that keyed items keep their
 * component instances when reordered.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import java.awt.event.ActionListener
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenu
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.Window
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.onEdt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CheckBoxMenuItemTest {
    /**
     * One menu instance per test serves as the SwingNode component, so items() can read the
     * composed items straight from it.
     */
    private val menu = JMenu("menu")

    private fun items() = menu.menuComponents.map { it as JCheckBoxMenuItem }

    @Test
    fun `controlled items report clicks and keep only what the caller adopts, in composition order`() {
        val names = mutableStateOf(listOf("adopts", "ignores"))
        val checked = mutableStateOf(false)
        val reported = mutableListOf<Boolean>()
        Window {
            SwingNode({ menu }) {
                for (name in names.value) key(name) {
                    CheckBoxMenuItem(
                        text = if (checked.value) "$name!" else name,
                        checked = checked.value,
                        onCheckedChange = { reported += it; if (name == "adopts") checked.value = it },
                        accelerator = KeyStroke.getKeyStroke("ctrl A"),
                    )
                }
            }
        }.use {
            val (adopts, ignores) = onEdt { items() }
            assertEquals(KeyStroke.getKeyStroke("ctrl A"), onEdt { adopts.accelerator })
            // ignores reports the click but does not write state, so its item returns to the
            // declared false.
            onEdt { ignores.doClick(0) }
            awaitUntil { !ignores.isSelected }
            assertEquals(listOf(true), reported)

            // adopts writes checked, which both items read, so both become selected and the text
            // of adopts gains the "!" suffix.
            onEdt { adopts.doClick(0) }
            awaitUntil { adopts.isSelected && ignores.isSelected && adopts.text == "adopts!" }
            onEdt { checked.value = false }
            awaitUntil { !adopts.isSelected && !ignores.isSelected }
            // Only the two clicks are reported; setting checked to false from code adds nothing.
            assertEquals(listOf(true, true), reported)

            // Under key(name), ignores keeps its component while moving to the front, new is
            // inserted in the middle, and the instance check below confirms the reuse.
            onEdt { names.value = listOf("ignores", "new", "adopts") }
            awaitUntil { items().map { it.text } == listOf("ignores", "new", "adopts") }
            assertEquals(ignores, onEdt { items().first() })
        }
    }

    @Test
    fun `listener items hand clicks to the caller and show the declared checked`() {
        val checked = mutableStateOf(true)
        val clicks = mutableListOf<String>()
        Window {
            SwingNode({ menu }) {
                CheckBoxMenuItem("item", checked.value, ActionListener { clicks += it.actionCommand })
            }
        }.use {
            val item = onEdt { items().single() }
            assertTrue(onEdt { item.isSelected })
            onEdt { item.doClick(0) }
            // The listener runs during doClick, with the item text as the action command. The item
            // then returns to the declared true.
            assertEquals(listOf("item"), clicks)
            awaitUntil { item.isSelected }
            onEdt { checked.value = false }
            awaitUntil { !item.isSelected }
            assertFalse(onEdt { item.isSelected })
        }
    }
}
