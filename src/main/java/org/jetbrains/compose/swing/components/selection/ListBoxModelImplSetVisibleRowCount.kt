/*
 * Applies an untyped row count to the JList inside a node holder as its visible row count.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ListBoxModelImplSetVisibleRowCount : Function2<SwingNodeHolder<*>, Any?, Unit> {
    /**
     * A non-JList component or a non-Number count throws ClassCastException, and a Long such as 5L
     * becomes 5 rows.
     */
    override fun invoke(holder: SwingNodeHolder<*>, count: Any?) {
        (holder.component as JList<*>).visibleRowCount = (count as Number).toInt()
    }
}
