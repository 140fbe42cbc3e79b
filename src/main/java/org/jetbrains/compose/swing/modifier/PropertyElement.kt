package org.jetbrains.compose.swing.modifier

import java.awt.Component
import java.util.Objects

/**
 * Sets one property of components of [clazz]: [write] puts the value when the element is attached
 * or changed; when it is removed, what [read] gave before the first write is put back. Without
 * [read], a removed element leaves the property as it is.
 */
open class PropertyElement<T : Component, V>(
    val clazz: Class<T>,
    val propertyName: String,
    val initialValue: V,
    private val read: ((T) -> V)?,
    private val write: (T, V) -> Unit,
) : SwingModifier.NodeElement<T>() {
    override val targetType: Class<T>
        get() = clazz
    override val name: String
        get() = propertyName

    override fun create(): SwingModifier.Node<T> = object : SwingModifier.Node<T>() {
        private var before: V? = null

        override fun attach() {
            // The value is read before the first write, so detach restores the component's own
            // value, not one an element wrote.
            before = read?.invoke(component)
            write(component, initialValue)
        }

        @Suppress("UNCHECKED_CAST")
        override fun detach() {
            if (read != null) write(component, before as V)
        }
    }

    /**
     * Later writes leave before untouched, so removal still restores the value from before attach.
     */
    override fun update(node: SwingModifier.Node<T>) = write(node.component, initialValue)

    /**
     * The classes must match exactly, so a subclass with equal fields counts as a different
     * element.
     */
    override fun equals(other: Any?): Boolean =
        other is PropertyElement<*, *> && other.javaClass == javaClass && other.clazz == clazz &&
            other.propertyName == propertyName && other.initialValue == initialValue

    override fun hashCode(): Int = Objects.hash(clazz, propertyName, initialValue)
}
