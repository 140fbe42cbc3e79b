package org.jetbrains.compose.swing.components.text

import javax.swing.JTextArea
import org.jetbrains.compose.swing.modifier.PropertyElement

/**
 * Tab size of a [JTextArea], bound to the [DocumentState] whose document holds the setting.
 * Two elements are only equal if they belong to the same [DocumentState] instance.
 */
internal class TabSizeElement(
    private val state: DocumentState,
    size: Int
) : PropertyElement<JTextArea, Int>(
    clazz = JTextArea::class.java,
    propertyName = "tabSize",
    initialValue = size,
    read = READ_TAB_SIZE,
    write = WRITE_TAB_SIZE
) {
    /**
     * Equality adds identity of the document state to the property check, so two text areas with
     * equal tab sizes but different documents never compare equal.
     */
    override fun equals(other: Any?): Boolean =
        super.equals(other) && state === (other as TabSizeElement).state

    /**
     * Uses the identity hash of the state to stay consistent with the identity comparison in
     * equals.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(state)
}
