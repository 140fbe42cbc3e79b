package org.jetbrains.compose.swing.modifier

import java.awt.Component
import org.jetbrains.compose.swing.modifier.layout.PlacementElement
import org.jetbrains.compose.swing.node.SwingNodeUpdater

/**
 * Applies [modifier]'s elements to the node's component, in order, whenever the modifier changes:
 * equal elements are kept, changed ones update the node of their kind, and those that left the
 * chain are detached first. Placement elements have no node and are skipped.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Component> applyModifier(updater: SwingNodeUpdater<T>, modifier: SwingModifier) = updater.set(modifier) { chain ->
    val wanted = chain.elements.filter { it !is PlacementElement && it.targetType.isInstance(component) }
    // A copy, so each old element is matched at most once. Whatever remains afterwards has left
    // the chain.
    val old = attached.toMutableList()
    val matches = wanted.map { element ->
        old.firstOrNull { (other) -> other.javaClass == element.javaClass && other.name == element.name }?.also(old::remove)
    }
    // Departed elements detach in reverse attach order, before any new element attaches.
    old.asReversed().forEach { (_, node) -> node.detach() }
    attached = wanted.zip(matches) { element, match ->
        element as SwingModifier.NodeElement<Component>
        val node = match?.second as SwingModifier.Node<Component>?
            ?: element.create().also {
                it.component = component
                it.attach()
            }
        // An equal element keeps its node untouched. An element of a new kind gets a fresh node,
        // which is attached rather than updated.
        if (match != null && match.first != element) element.update(node)
        element to node
    }
}
