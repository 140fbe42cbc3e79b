package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import javax.swing.text.DefaultStyledDocument
import javax.swing.text.JTextComponent
import javax.swing.text.StyledDocument
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/** A document to share: every text component given this state shows and edits [document]. */
class DocumentState {
    // Styled, so that a JTextPane can take it as well as the plain components.
    val document: StyledDocument = DefaultStyledDocument()
}

/** Gives the component the state's document; another state later gives it that state's one. */
fun SwingModifier.documentStateBinding(state: DocumentState): SwingModifier = binding(
    JTextComponent::class.java, "documentState", state, { s, c -> c.document = s.document }, { _, _ -> },
)

/** A DocumentListener that calls [onChange] with the document's whole text on each change. */
@Composable
fun rememberDocumentListener(onChange: (String) -> Unit): DocumentListener {
    // rememberUpdatedState lets the remembered listener call the newest onChange without being
    // rebuilt. The listener therefore stays equal across recompositions, and its binding is not
    // redone.
    val current by rememberUpdatedState(onChange)
    return remember {
        object : DocumentListener {
            override fun insertUpdate(event: DocumentEvent) = changed(event)

            override fun removeUpdate(event: DocumentEvent) = changed(event)

            override fun changedUpdate(event: DocumentEvent) = changed(event)

            /**
             * The whole text is read on every event. For example, typing one character into a
             * 500-character document passes all 501 characters.
             */
            private fun changed(event: DocumentEvent) = current(event.document.getText(0, event.document.length))
        }
    }
}

/** A HyperlinkListener that calls [onLinkActivate] with each activated link. */
@Composable
fun rememberHyperlinkListener(onLinkActivate: (String) -> Unit): HyperlinkListener {
    // As above, the remembered listener stays the same object while the callback it calls follows
    // the latest argument.
    val current by rememberUpdatedState(onLinkActivate)
    return remember {
        HyperlinkListener { event ->
            // The URL is resolved against the document's base; a link that makes none stays as written.
            if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) current(event.url?.toString() ?: event.description)
        }
    }
}
