package org.jetbrains.compose.swing.modifier

import java.awt.Component

/**
 * An ordered chain of elements that act on a node's component. The companion object is the empty
 * modifier that chains start from.
 */
interface SwingModifier {
    /** The elements of this modifier, in the order they are applied. */
    val elements: List<NodeElement<*>>
        get() = emptyList()

    /**
     * Concatenates in order and keeps duplicates. For example, a chain of 2 elements then one of 3
     * gives 5 elements.
     */
    fun then(other: SwingModifier): SwingModifier = Chain(elements + other.elements)

    /**
     * The companion has no elements, so SwingModifier.then(x) yields exactly x's elements.
     */
    companion object : SwingModifier

    /**
     * One element of a chain, applied to components of [targetType]. Elements of one class and
     * [name] are of one kind: a changed element updates the node that the earlier one created.
     */
    abstract class NodeElement<T : Component> : SwingModifier {
        abstract val targetType: Class<T>
        abstract val name: String
        open val declaredValues: Map<String, Any?>
            get() = emptyMap()

        abstract fun create(): Node<T>

        /** Brings [node], created by an element of the same kind, to this element's values. */
        abstract fun update(node: Node<T>)

        override val elements: List<NodeElement<*>>
            get() = listOf(this)
    }

    /** What an element keeps while it stands on [component]. */
    abstract class Node<T : Component> {
        /**
         * applyModifier sets this before attach; reading it earlier throws.
         */
        lateinit var component: T
            internal set

        abstract fun attach()

        abstract fun detach()
    }
}

/**
 * A data class, so chains with equal elements compare equal and updater.set skips applying them
 * again.
 */
private data class Chain(override val elements: List<SwingModifier.NodeElement<*>>) : SwingModifier
