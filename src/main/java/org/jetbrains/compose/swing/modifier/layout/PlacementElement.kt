package org.jetbrains.compose.swing.modifier.layout

import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

// Placement elements only carry layout data; they never create or update a node.
sealed class PlacementElement : SwingModifier.NodeElement<Component>() {
    override val targetType: Class<Component>
        get() = Component::class.java

    /**
     * Both return Nothing, so any attempt to build or update a node from a placement element fails
     * instead of producing one.
     */
    override fun create(): Nothing = placementHasNoNode()
    override fun update(node: SwingModifier.Node<Component>): Nothing = placementHasNoNode()
}
