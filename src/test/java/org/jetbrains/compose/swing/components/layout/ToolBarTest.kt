/*
 * Exercises ToolBar against a real JToolBar: the order of its children, its orientation, floatable
 * and rollover properties, floating driven from declared state, and floating changes reported
 * through onFloatingChange. Each test composes into a window or a bare panel, writes state on the
 * event thread and polls until the bar matches. `bar()` takes the first child of the content pane,
 * and `floating` reads the float flag from the installed BasicToolBarUI.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.mutableStateOf
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.JToolBar
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.plaf.basic.BasicToolBarUI
import org.jetbrains.compose.swing.Window
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.setContent
import org.jetbrains.compose.swing.onEdt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ToolBarTest {
    private fun Window.bar() = onEdt { root.getComponent(0) } as JToolBar
    /**
     * The cast fails with a ClassCastException if the installed UI is not a BasicToolBarUI.
     */
    private val JToolBar.floating get() = (ui as BasicToolBarUI).isFloating

    @Test
    fun `holds its children in order and applies orientation, floatable and rollover`() {
        val vertical = mutableStateOf(false)
        val rollover = mutableStateOf<Boolean?>(true)
        Window {
            ToolBar(orientation = if (vertical.value) SwingConstants.VERTICAL else SwingConstants.HORIZONTAL, floatable = !vertical.value, rollover = rollover.value) {
                SwingNode({ JButton("a") })
                SwingNode({ JButton("b") })
            }
        }.use { window ->
            val bar = window.bar()
            onEdt {
                assertEquals(listOf("a", "b"), bar.components.map { (it as JButton).text })
                // This is asserted without waiting, so the first composition has already applied
                // these properties by the time the Window constructor returns.
                assertTrue(bar.orientation == SwingConstants.HORIZONTAL && bar.isFloatable && bar.isRollover)
            }
            // One write to vertical drives two properties: orientation becomes VERTICAL and
            // floatable becomes false.
            onEdt { vertical.value = true; rollover.value = false }
            awaitUntil { bar.orientation == SwingConstants.VERTICAL && !bar.isFloatable && !bar.isRollover }
            // A null rollover is expected to fall back to the look and feel default, read from the
            // UIManager key "ToolBar.isRollover".
            onEdt { rollover.value = null }
            awaitUntil { bar.isRollover == UIManager.getBoolean("ToolBar.isRollover") }
        }
    }

    @Test
    fun `floats and docks as declared without calling back, and its window goes with it`() {
        val floating = mutableStateOf(false)
        val shown = mutableStateOf(true)
        val reported = mutableListOf<Boolean>()
        // reported must stay empty: floats and docks that come from the declared floating value
        // are never echoed back to the callback.
        Window { if (shown.value) ToolBar(floating = floating.value, onFloatingChange = { reported += it }) }.use { window ->
            val bar = window.bar()
            onEdt { floating.value = true }
            awaitUntil { bar.floating }
            // The window holding the floated bar is captured here, so that after the ToolBar
            // leaves composition the test can check that this window is no longer displayable.
            val floatingWindow = onEdt { SwingUtilities.getWindowAncestor(bar) }
            onEdt { floating.value = false }
            // Docking must put the bar back into the content pane as its direct parent.
            awaitUntil { !bar.floating && bar.parent === window.root }
            onEdt { floating.value = true }
            awaitUntil { bar.floating }
            // Removing the ToolBar while it floats must dispose its floating window as well.
            onEdt { shown.value = false }
            awaitUntil { !floatingWindow.isDisplayable }
            assertEquals(emptyList<Boolean>(), reported)
        }
    }

    @Test
    fun `a float refused without a window is reported once, even when the callback throws, and settled later`() {
        val reported = mutableListOf<Boolean>()
        val failures = mutableListOf<Throwable>()
        // The callback's exception reaches the event thread's uncaught exception handler. The test
        // records it through a replacement handler and puts the old handler back in the finally
        // block.
        val handler = onEdt { Thread.currentThread().uncaughtExceptionHandler }
        onEdt { Thread.currentThread().setUncaughtExceptionHandler { _, failure -> failures += failure } }
        val panel = JPanel(BorderLayout())
        // The panel has no window ancestor, so the declared float is refused. The bar stays docked
        // and reports false exactly once, even though the callback then throws.
        val mount = onEdt {
            panel.setContent { ToolBar(floating = true, onFloatingChange = { reported += it; error("caller failed") }) }
        }
        try {
            val bar = onEdt { panel.getComponent(0) } as JToolBar
            assertFalse(onEdt { bar.floating })
            assertEquals(listOf(false), reported)
            assertEquals("caller failed", failures.single().message)
            // Once the panel joins a shown window, the pending float is applied, and reported
            // stays at the single false.
            Window {}.use { window ->
                onEdt { window.root.add(panel) }
                awaitUntil { bar.floating }
                assertEquals(listOf(false), reported)
            }
        } finally {
            onEdt {
                mount.close()
                Thread.currentThread().uncaughtExceptionHandler = handler
            }
        }
    }

    @Test
    fun `a float or dock by the user is reported once`() {
        val floating = mutableStateOf(false)
        val reported = mutableListOf<Boolean>()
        // The callback writes the reported value back into the declared state, so a user change is
        // adopted and stays.
        Window { ToolBar(floating = floating.value, onFloatingChange = { reported += it; floating.value = it }) }.use { window ->
            val bar = window.bar()
            // Calling setFloating on the UI directly floats the bar as a user action would,
            // outside composition.
            onEdt { (bar.ui as BasicToolBarUI).setFloating(true, null) }
            awaitUntil { floating.value }
            onEdt { (bar.ui as BasicToolBarUI).setFloating(false, null) }
            awaitUntil { !floating.value }
            // Each user change is reported once and is not reported again when the state write
            // recomposes the ToolBar.
            assertEquals(listOf(true, false), reported)
            assertFalse(onEdt { bar.floating })
        }
    }
}
