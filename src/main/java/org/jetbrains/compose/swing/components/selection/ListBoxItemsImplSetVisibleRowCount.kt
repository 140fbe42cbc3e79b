/*
 * Sets the visible row count of the JList held by a node holder from an untyped value.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ListBoxItemsImplSetVisibleRowCount : Function2<SwingNodeHolder<*>, Any?, Unit> {
    /**
     * Both casts throw ClassCastException on other types, and toInt truncates, so 3.7 gives 3
     * rows.
     */
    override fun invoke(holder: SwingNodeHolder<*>, count: Any?) {
        (holder.component as JList<*>).visibleRowCount = (count as Number).toInt()
    }
}
