package org.jetbrains.compose.swing.modifier

import java.awt.Component
import java.util.Objects

/**
 * Binds [state] to components of [clazz] while the element is in the chain: [bind] runs when it is
 * attached, [unbind] when it is removed or replaced by another state under the same [key].
 */
fun <T : Component, S> SwingModifier.binding(
    clazz: Class<T>,
    key: String,
    state: S,
    bind: (S, T) -> Unit,
    unbind: (S, T) -> Unit,
): SwingModifier = then(BindingElement(clazz, key, state, bind, unbind))

private class BindingElement<T : Component, S>(
    override val targetType: Class<T>,
    override val name: String,
    val state: S,
    val bind: (S, T) -> Unit,
    val unbind: (S, T) -> Unit,
) : SwingModifier.NodeElement<T>() {
    override fun create(): SwingModifier.Node<T> = BindingNode(this)

    @Suppress("UNCHECKED_CAST")
    override fun update(node: SwingModifier.Node<T>) {
        // The old state is unbound before the new one is bound, on the same node and component.
        node.detach()
        (node as BindingNode<T, S>).element = this
        node.attach()
    }

    // Equality ignores the bind and unbind lambdas, so an element with an equal state is kept
    // without rebinding.
    override fun equals(other: Any?): Boolean =
        other is BindingElement<*, *> && other.targetType == targetType && other.name == name && other.state == state

    override fun hashCode(): Int = Objects.hash(targetType, name, state)
}

private class BindingNode<T : Component, S>(var element: BindingElement<T, S>) : SwingModifier.Node<T>() {
    override fun attach() = element.bind(element.state, component)

    override fun detach() = element.unbind(element.state, component)
}
