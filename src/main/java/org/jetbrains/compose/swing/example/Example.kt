/*
 * Opens a window that exercises the library's components: main builds a frame on the event thread
 * and mounts Example into its content pane. Example keeps its values in remembered state and hands
 * each component a value plus a callback that writes back, so components sharing a value stay in
 * step; TextField and TextPane both show text, and Clear empties both.
 */
package org.jetbrains.compose.swing.example

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.event.ActionListener
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JMenu
import javax.swing.JMenuBar
import javax.swing.JScrollPane
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import org.jetbrains.compose.swing.components.layout.BoxPanel
import org.jetbrains.compose.swing.components.layout.ToolBar
import org.jetbrains.compose.swing.components.menu.CheckBoxMenuItem
import org.jetbrains.compose.swing.components.selection.listStateBinding
import org.jetbrains.compose.swing.components.selection.rememberListState
import org.jetbrains.compose.swing.components.text.DocumentState
import org.jetbrains.compose.swing.components.text.EditorPane
import org.jetbrains.compose.swing.components.text.PasswordField
import org.jetbrains.compose.swing.components.text.TextArea
import org.jetbrains.compose.swing.components.text.TextField
import org.jetbrains.compose.swing.components.text.TextPane
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.layout.maximumSize
import org.jetbrains.compose.swing.modifier.layout.preferredSize
import org.jetbrains.compose.swing.modifier.layout.visible
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.setContent

// Opens a window that shows each component of the library once.
fun main() = SwingUtilities.invokeLater {
    val frame = JFrame("compose-swing example")
    frame.defaultCloseOperation = JFrame.EXIT_ON_CLOSE
    // The AutoCloseable that setContent returns is not kept, so the composition stays mounted
    // until the process exits.
    frame.contentPane.setContent { Example() }
    frame.setSize(720, 480)
    frame.isVisible = true
}

@Composable
private fun Example() {
    var text by remember { mutableStateOf("Edit me") }
    var password by remember { mutableStateOf(CharArray(0)) }
    var wrap by remember { mutableStateOf(true) }
    var hint by remember { mutableStateOf(false) }
    var floating by remember { mutableStateOf(false) }
    // Remembered, so the document and its starting text are made once; TextArea below shows and
    // edits this same document.
    val notes = remember { DocumentState().apply { document.insertString(0, "Notes in a DocumentState", null) } }
    // Unbounded width but at most 28 pixels high, so in the vertical BoxPanel the single-line
    // fields don't stretch into spare height.
    val line = SwingModifier.maximumSize(Int.MAX_VALUE, 28)
    // Row 0, One, starts selected once the list is bound.
    val selection = rememberListState(setOf(0))
    BoxPanel(axis = BoxLayout.Y_AXIS) {
        SwingNode({ JMenuBar() }, SwingModifier.maximumSize(Int.MAX_VALUE, 24)) {
            SwingNode({ JMenu("Options") }) {
                // The first item reports its new checked value; the second flips hint itself on
                // each action.
                CheckBoxMenuItem("Wrap lines", wrap, { wrap = it }, accelerator = KeyStroke.getKeyStroke("ctrl W"))
                CheckBoxMenuItem("Show hint", hint, ActionListener { hint = !hint })
            }
        }
        ToolBar(floating = floating, onFloatingChange = { floating = it }) {
            SwingNode({ JButton("Clear") }, SwingModifier.actionListener(ActionListener { text = "" }))
            SwingNode({ JButton("Float") }, SwingModifier.actionListener(ActionListener { floating = !floating }))
            // Reruns whenever the selected indices change, printing the set, e.g. Selected: [0] at
            // first and Selected: [0, 2] after Three is also picked.
            SwingNode({ JLabel() }, update = { set(selection.selectedIndices) { component.text = " Selected: $it" } })
        }
        // Hidden until Show hint is checked.
        SwingNode({ JLabel("Hint: the Options menu wraps the notes.") }, SwingModifier.visible(hint))
        BoxPanel(axis = BoxLayout.X_AXIS) {
            BoxPanel(SwingModifier.preferredSize(480, 360)) {
                TextField(text, { text = it }, line, columns = 20)
                PasswordField(password, { password = it }, line, echoChar = '*')
                TextArea(notes, rows = 4, lineWrap = wrap, wrapStyleWord = true)
                TextPane(text, { text = it })
                EditorPane("<html>Links: <a href='https://example.org/'>example.org</a></html>", { text = it }, contentType = "text/html")
            }
            // SwingNodeHolder places a JScrollPane's children in its viewport, so the list becomes
            // the scrolled view.
            SwingNode({ JScrollPane() }) {
                SwingNode({ JList(arrayOf("One", "Two", "Three", "Four")) }, SwingModifier.listStateBinding(selection))
            }
        }
    }
}
