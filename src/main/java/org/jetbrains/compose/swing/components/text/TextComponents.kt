/*
 * Builds Swing text components (text field, text area, password field, text pane, editor pane) as
 * composables, in up to three forms each: a raw listener, a callback, or a DocumentState. The
 * callback forms turn the callback into a listener with rememberDocumentListener or
 * rememberHyperlinkListener and call the listener form. The listener forms go through
 * TextComponent, which in the late draw phase sets the text, the editable flag and the listener,
 * then runs the caller's block of extra properties. The state forms go through
 * DocumentStateTextComponent, which adds documentStateBinding to the modifier and sets only the
 * editable flag and the extras late.
 */
@file:JvmMultifileClass
@file:JvmName("TextComponentsKt")

package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import java.net.URL
import java.util.function.Supplier
import javax.swing.JEditorPane
import javax.swing.JPasswordField
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.JTextPane
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkListener
import javax.swing.text.JTextComponent
import javax.swing.text.html.HTMLDocument
import org.jetbrains.compose.swing.constants.ContentType
import org.jetbrains.compose.swing.modifier.SwingModifier

// Accessors used by TabSizeElement to read and write the tab size of a JTextArea.
internal val READ_TAB_SIZE: JTextArea.() -> Int = { tabSize }

internal val WRITE_TAB_SIZE: JTextArea.(Int) -> Unit = { tabSize = it }

/**
 * With the default columns of -1 no columns element is added, so JTextField keeps its own column
 * count. A value of 0 is applied, because the check is columns >= 0.
 */
@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextField(value: String, documentListener: DocumentListener, modifier: SwingModifier? = null, columns: Int = -1, editable: Boolean = true) {
    TextComponent(value, documentListener, JTextField::class.java, ::JTextField, modifier, editable) {
        if (columns >= 0) PropertyElement(JTextField::columns, columns)
    }
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextField(value: String, onValueChange: (String) -> Unit, modifier: SwingModifier? = null, columns: Int = -1, editable: Boolean = true) {
    // Delegates to the listener overload, so both forms share one path into TextComponent.
    TextField(value, rememberDocumentListener(onValueChange), modifier, columns, editable)
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextField(state: DocumentState, modifier: SwingModifier? = null, columns: Int = -1, editable: Boolean = true)
        = DocumentStateTextComponent(value = state, clazz = JTextField::class.java, ::JTextField, modifier = modifier, editable = editable) {
    if (columns >= 0) PropertyElement(JTextField::columns, columns)
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextArea(value: String, onValueChange: (String) -> Unit, modifier: SwingModifier? = null, rows: Int = 0, columns: Int = 0, editable: Boolean = true, lineWrap: Boolean = false, wrapStyleWord: Boolean = false, tabSize: Int = 4) {
    TextArea(value, rememberDocumentListener(onValueChange), modifier, rows, columns, editable, lineWrap, wrapStyleWord, tabSize)
}

/**
 * Rows, columns, lineWrap and wrapStyleWord are always applied, with Swing-like defaults of 0 and
 * false. The tab size is optional.
 */
@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextArea(value: String, documentListener: DocumentListener, modifier: SwingModifier? = null, rows: Int = 0, columns: Int = 0, editable: Boolean = true, lineWrap: Boolean = false, wrapStyleWord: Boolean = false, tabSize: Int = 4) {
    TextComponent(value, documentListener, JTextArea::class.java, ::JTextArea, modifier, editable) {
        PropertyElement(JTextArea::rows, rows)
        PropertyElement(JTextArea::columns, columns)
        PropertyElement(JTextArea::lineWrap, lineWrap)
        PropertyElement(JTextArea::wrapStyleWord, wrapStyleWord)
        // Only a positive tab size is written. For example, tabSize = 0 or -2 adds no element, so
        // the JTextArea keeps whatever tab size it already has.
        if (0 < tabSize) {
            PropertyElement(JTextArea::tabSize, tabSize)
        }
    }
}

/**
 * Unlike the string overload, this overload does not check that tabSize is positive: the value
 * always goes through TabSizeElement. That element compares equal only for the same DocumentState
 * instance, so passing a different state yields a different element.
 */
@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextArea(state: DocumentState, modifier: SwingModifier? = null, rows: Int = 0, columns: Int = 0, editable: Boolean = true, lineWrap: Boolean = false, wrapStyleWord: Boolean = false, tabSize: Int = 4)
        = DocumentStateTextComponent(value = state, clazz = JTextArea::class.java, ::JTextArea, modifier = modifier, editable = editable) {
    PropertyElement(JTextArea::rows, rows)
    PropertyElement(JTextArea::columns, columns)
    PropertyElement(JTextArea::lineWrap, lineWrap)
    PropertyElement(JTextArea::wrapStyleWord, wrapStyleWord)
    // The tab size is stored in the document, so it is tied to the document state.
    append(TabSizeElement(state, tabSize))
}

/**
 * The CharArray is turned into a String, because the text is set through JTextComponent::setText.
 * A null echoChar adds no element, so the field keeps its current echo character.
 */
@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun PasswordField(value: CharArray, documentListener: DocumentListener, modifier: SwingModifier? = null, echoChar: Char? = null, columns: Int = -1, editable: Boolean = true) {
    TextComponent(String(value), documentListener, JPasswordField::class.java, ::JPasswordField, modifier, editable) {
        if (columns >= 0) PropertyElement(JPasswordField::columns, columns)
        if (echoChar != null)
            PropertyElement(JPasswordField::echoChar, echoChar)
    }
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun PasswordField(value: CharArray, onValueChange: (CharArray) -> Unit, modifier: SwingModifier? = null, echoChar: Char? = null, columns: Int = -1, editable: Boolean = true) {
    // The listener delivers a String, which is converted back into a fresh CharArray for each call
    // of onValueChange.
    PasswordField(value, rememberDocumentListener { onValueChange(it.toCharArray()) }, modifier, echoChar, columns, editable)
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun PasswordField(state: DocumentState, modifier: SwingModifier? = null, echoChar: Char? = null, columns: Int = -1, editable: Boolean = true)
        = DocumentStateTextComponent(value = state, clazz = JPasswordField::class.java, ::JPasswordField, modifier = modifier, editable = editable) {
    if (columns >= 0) PropertyElement(JPasswordField::columns, columns)
    if (echoChar != null)
        PropertyElement(JPasswordField::echoChar, echoChar)
}

/**
 * Adds no properties beyond those set by TextComponent: text, editable and listener.
 */
@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextPane(value: String, documentListener: DocumentListener, modifier: SwingModifier? = null, editable: Boolean = true) {
    TextComponent(value, documentListener, JTextPane::class.java, ::JTextPane, modifier, editable = editable)
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextPane(value: String, onValueChange: (String) -> Unit, modifier: SwingModifier? = null, editable: Boolean = true) {
    TextPane(value, rememberDocumentListener(onValueChange), modifier, editable)
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun TextPane(state: DocumentState, modifier: SwingModifier? = null, editable: Boolean = true)
        = DocumentStateTextComponent(value = state, clazz = JTextPane::class.java, ::JTextPane, modifier = modifier, editable = editable)

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun EditorPane(markup: String, hyperlinkListener: HyperlinkListener, modifier: SwingModifier? = null, @ContentType contentType: String? = null, baseUrl: URL? = null) {
    // Not editable: Swing activates the links of a read-only pane only. Built with its content
    // type, since the markup is set before the late elements and a new kit drops the document.
    TextComponent(markup, hyperlinkListener, JEditorPane::class.java, { JEditorPane().also { pane -> contentType?.let { pane.contentType = it } } }, modifier, editable = false) {
        // The content type is set again as a late element, after the markup. The pane already
        // carries this type from its constructor lambda, so no new kit is needed at that point.
        contentType?.let { PropertyElement(JEditorPane::setContentType, it) }
        // Setting documentBase affects only an HTMLDocument. For any other document type the
        // setter does nothing, so baseUrl is then ignored.
        baseUrl?.let { PropertyElement(JEditorPane::documentBase, it) }
    }
}

@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun EditorPane(markup: String, onLinkActivate: (String) -> Unit, modifier: SwingModifier? = null, @ContentType contentType: String? = null, baseUrl: URL? = null) {
    // The callback receives a String for each activated link, adapted by
    // rememberHyperlinkListener.
    EditorPane(markup, rememberHyperlinkListener(onLinkActivate), modifier, contentType, baseUrl)
}

/**
 * Unlike the markup overloads, which force editable = false, this overload defaults to editable =
 * true and takes no content type or base URL.
 */
@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
fun EditorPane(state: DocumentState, modifier: SwingModifier? = null, editable: Boolean = true)
        = DocumentStateTextComponent(value = state, clazz = JEditorPane::class.java, ::JEditorPane, modifier = modifier, editable = editable)

// Base URL against which relative references of an HTML document are resolved.
private var JEditorPane.documentBase: URL?
    get() = (document as? HTMLDocument)?.base
    set(value) {
        (document as? HTMLDocument)?.base = value
    }

/**
 * Unlike TextComponent, no setText element or listener is added here. Text and changes reach the
 * component only through the documentStateBinding added to the modifier. A null modifier falls
 * back to SwingModifier before the binding is attached.
 */
@Composable
private fun <T : JTextComponent> DocumentStateTextComponent(
    value: DocumentState,
    clazz: Class<T>,
    ctor: Supplier<T>,
    modifier: SwingModifier? = null,
    editable: Boolean = true,
    block: (InlineDrawScope.() -> Unit)? = null
) = Composition(clazz, ctor, (modifier ?: SwingModifier).documentStateBinding(value)) {
    // The editable flag goes first and the caller's block runs after it, inside details. An
    // element in the block therefore comes later in the same late phase.
    DrawOrder.LATE {
        with(details) {
            PropertyElement(JTextComponent::isEditable, editable)
            block?.invoke(this)
        }
    }
}

/**
 * The listener is typed Any: listenerElement receives either a DocumentListener or a
 * HyperlinkListener, as passed by the public overloads.
 */
@Composable
@ComposableTarget(applier = "org.jetbrains.compose.swing.annotations.SwingComposable")
private fun <T : JTextComponent> TextComponent(value: String, listener: Any, clazz: Class<T>, ctor: Supplier<T>, modifier: SwingModifier? = null, editable: Boolean = true, block: (InlineDrawScope.() -> Unit)? = null)
        = Composition(clazz, ctor, modifier) {
    DrawOrder.LATE {
        with(details) {
            // The text is the only element here with an explicit priority, MODIFIER_PRIORITY. The
            // editable flag, the listener and the block elements use the default.
            PropertyElement(JTextComponent::setText, value, priority = MODIFIER_PRIORITY)
            PropertyElement(JTextComponent::isEditable, editable)
            listenerElement(listener)
            block?.invoke(this)
        }
    }
}
