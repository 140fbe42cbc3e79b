/*
 * Converts an untyped value to Int and uses it as the visible row count of the holder's JList.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ListBoxNodeSetVisibleRowCount : Function2<SwingNodeHolder<*>, Any?, Unit> {
    /**
     * The value must be a Number and the component must be a JList, or the casts throw; 2.9
     * becomes 2.
     */
    override fun invoke(holder: SwingNodeHolder<*>, count: Any?) {
        (holder.component as JList<*>).visibleRowCount = (count as Number).toInt()
    }
}
