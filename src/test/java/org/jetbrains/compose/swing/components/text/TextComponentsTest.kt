/*
 * Tests the text wrappers TextField, TextArea, PasswordField, TextPane and EditorPane. Each is
 * composed into a BoxPanel and read back from that panel's children in declaration order. Each
 * wrapper is tried in a value-and-callback form and in a form backed by DocumentState, where the
 * state's document is installed on the component; TextField is also tried with a DocumentListener.
 * Edits go through the Swing document or selection API on the event thread, and checks on caller
 * state poll until the reported value arrives.
 */
package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.mutableStateOf
import java.awt.event.MouseEvent
import java.net.URL
import javax.swing.JEditorPane
import javax.swing.JPasswordField
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.JTextPane
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.StyledDocument
import javax.swing.text.html.HTMLDocument
import org.jetbrains.compose.swing.Window
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.layout.BoxPanel
import org.jetbrains.compose.swing.onEdt
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TextComponentsTest {
    /**
     * The first child of the content pane is the BoxPanel, and its children are the composed
     * components in order.
     */
    private fun Window.components() = onEdt { (root.getComponent(0) as java.awt.Container).components.toList() }

    @Test
    fun `TextField shows the value, reports typing and takes the caller's new value`() {
        val value = mutableStateOf("ab")
        val events = mutableListOf<DocumentEvent.EventType>()
        val listener = object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) { events += e.type }
            override fun removeUpdate(e: DocumentEvent) { events += e.type }
            override fun changedUpdate(e: DocumentEvent) {}
        }
        val state = DocumentState()
        Window {
            BoxPanel {
                TextField(value.value, { value.value = it }, columns = 7)
                // columns = -1 is expected to leave the field at 0 columns, and editable = false
                // makes the field read-only.
                TextField("x", listener, columns = -1, editable = false)
                // Two fields on one DocumentState share a single document, so text typed into one
                // shows in the other.
                TextField(state)
                TextField(state)
            }
        }.use { window ->
            val (field, listened, shared, other) = window.components().map { it as JTextField }
            assertEquals("ab", onEdt { field.text })
            assertEquals(7, onEdt { field.columns })
            assertEquals(0, onEdt { listened.columns })
            assertFalse(onEdt { listened.isEditable })

            // With the caret at the end of "ab", replacing the empty selection types "c". The
            // callback writes "abc" into value, and the field keeps that text.
            onEdt { field.caretPosition = 2; field.replaceSelection("c") }
            awaitUntil { value.value == "abc" && field.text == "abc" }
            onEdt { value.value = "new" }
            awaitUntil { field.text == "new" }

            // The listener sees this insert synchronously. changedUpdate records nothing, so a
            // single INSERT is expected.
            onEdt { listened.document.insertString(0, "y", null) }
            assertEquals(listOf(DocumentEvent.EventType.INSERT), events)

            onEdt { shared.replaceSelection("shared") }
            assertEquals("shared", onEdt { other.text })
            assertSame(state.document, onEdt { other.document })
        }
    }

    @Test
    fun `TextArea applies its properties, and the state's tab size follows a new state`() {
        val state = mutableStateOf(DocumentState())
        Window {
            BoxPanel {
                TextArea("a", {}, rows = 3, columns = 9, lineWrap = true, wrapStyleWord = true, tabSize = 2)
                // tabSize = 0 leaves the JTextArea default of 8 in place, as asserted below.
                TextArea("b", {}, tabSize = 0)
                // With a state, tabSize is written as the document's "tabSize" property. When the
                // state is swapped, the property is written on the new state's document.
                TextArea(state.value, tabSize = 6)
            }
        }.use { window ->
            val (area, untouched, stateful) = window.components().map { it as JTextArea }
            onEdt {
                assertEquals(listOf(3, 9, 2), listOf(area.rows, area.columns, area.tabSize))
                assertTrue(area.lineWrap && area.wrapStyleWord)
                assertEquals(8, untouched.tabSize)
                assertEquals(6, state.value.document.getProperty("tabSize"))
            }
            val next = DocumentState()
            onEdt { state.value = next }
            awaitUntil { stateful.document === next.document }
            assertEquals(6, onEdt { next.document.getProperty("tabSize") })
        }
    }

    @Test
    fun `PasswordField reports typed chars and applies its echo char`() {
        val value = mutableStateOf(charArrayOf('p'))
        Window {
            BoxPanel {
                PasswordField(value.value, { value.value = it }, echoChar = '#', columns = 4)
                // No echoChar is given here, so the field keeps the JPasswordField default.
                PasswordField(charArrayOf(), {})
            }
        }.use { window ->
            val (field, plain) = window.components().map { it as JPasswordField }
            assertArrayEquals(charArrayOf('p'), onEdt { field.password })
            assertEquals('#', onEdt { field.echoChar })
            assertEquals(JPasswordField().echoChar, onEdt { plain.echoChar })
            assertEquals(4, onEdt { field.columns })
            // With the caret after 'p', replacing the empty selection types 'w', and the callback
            // reports the chars p, w.
            onEdt { field.caretPosition = 1; field.replaceSelection("w") }
            awaitUntil { value.value.contentEquals(charArrayOf('p', 'w')) }
        }
    }

    @Test
    fun `TextPane takes a value and a styled state document`() {
        val value = mutableStateOf("pane")
        val state = DocumentState()
        Window {
            BoxPanel {
                TextPane(value.value, { value.value = it })
                TextPane(state)
            }
        }.use { window ->
            val (pane, stateful) = window.components().map { it as JTextPane }
            assertEquals("pane", onEdt { pane.text })
            // Inserting "s" at offset 4 appends it to "pane", so the callback reports "panes".
            onEdt { pane.document.insertString(4, "s", null) }
            awaitUntil { value.value == "panes" }
            // For TextPane, the state's document is installed as the pane's StyledDocument.
            assertSame(state.document, onEdt { stateful.styledDocument as StyledDocument })
        }
    }

    @Test
    fun `EditorPane renders HTML on its base, and a click on a link reports it`() {
        val links = mutableListOf<String>()
        val base = URL("https://example.org/docs/")
        val state = DocumentState()
        Window {
            BoxPanel {
                // The relative href "page.html" is resolved against baseUrl, so the link is
                // reported as an absolute URL under /docs/.
                EditorPane("<html><body><a href='page.html'>link</a></body></html>", { links += it }, contentType = "text/html", baseUrl = base)
                EditorPane(state, editable = false)
            }
        }.use { window ->
            val (pane, stateful) = window.components().map { it as JEditorPane }
            val document = onEdt { pane.document } as HTMLDocument
            assertEquals(base, document.base)
            assertEquals("link", onEdt { document.getText(0, document.length).trim() })
            // This waits for layout so that modelToView2D returns real coordinates.
            awaitUntil { pane.height > 0 }
            onEdt {
                // The click aims at the middle offset of a document that holds only the link text.
                // It lands one pixel right of that position, at the line's vertical centre.
                val point = pane.modelToView2D(document.length / 2)
                pane.dispatchEvent(MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, point.x.toInt() + 1, point.centerY.toInt(), 1, false, MouseEvent.BUTTON1))
            }
            // This is checked without waiting, so the link is reported while the click is
            // dispatched.
            assertEquals(listOf("https://example.org/docs/page.html"), links)
            assertSame(state.document, onEdt { stateful.document })
            assertFalse(onEdt { stateful.isEditable })
        }
    }
}
