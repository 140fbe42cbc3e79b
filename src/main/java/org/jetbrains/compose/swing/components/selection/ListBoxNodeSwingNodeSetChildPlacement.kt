/*
 * Stores a ChildPlacement on a node holder, replacing whatever placement it held before.
 */
package org.jetbrains.compose.swing.components.selection

import org.jetbrains.compose.swing.node.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ListBoxNodeSwingNodeSetChildPlacement : Function2<SwingNodeHolder<*>, ChildPlacement, Unit> {
    /**
     * As a Function2, this object can be passed wherever a two-argument function of these types is
     * expected.
     */
    override fun invoke(holder: SwingNodeHolder<*>, placement: ChildPlacement) {
        holder.childPlacement = placement
    }
}
