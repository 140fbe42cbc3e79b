/*
 * Builds modifiers that keep AWT and Swing listeners on a component through binding elements, one
 * key per listener kind. A binding element counts as unchanged when its state equals the bound
 * one, so a wrapper rebuilt around the same function keeps its listener, while an unequal one is
 * unbound and the new one bound.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.Component
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import javax.swing.AbstractButton
import kotlin.reflect.KClass
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

// Each listener stands on the component while its element is in the chain.

fun SwingModifier.hierarchyListener(listener: (HierarchyEvent) -> Unit): SwingModifier = binding(
    Component::class.java, "hierarchyListener", OnHierarchy(listener),
    { l, c -> c.addHierarchyListener(l) }, { l, c -> c.removeHierarchyListener(l) },
)

fun SwingModifier.actionListener(listener: ActionListener): SwingModifier =
    actions(AbstractButton::class.java, listener)

/**
 * Shares the actionListener key with the overload above, so switching overloads on one component
 * unbinds the old listener and binds the new one.
 */
fun <T : AbstractButton> SwingModifier.actionListener(target: KClass<T>, onAction: (T, ActionEvent) -> Unit): SwingModifier =
    actions(target.java, OnAction(target.java, onAction))

/**
 * Applied only to components that are instances of target.
 */
fun <T : AbstractButton> SwingModifier.itemListener(target: KClass<T>, onItemStateChange: (T, ItemEvent) -> Unit): SwingModifier = binding(
    target.java, "itemListener", OnItem(target.java, onItemStateChange),
    { l, c -> c.addItemListener(l) }, { l, c -> c.removeItemListener(l) },
)

private fun <T : AbstractButton> SwingModifier.actions(clazz: Class<T>, listener: ActionListener) = binding(
    clazz, "actionListener", listener,
    { l, c -> c.addActionListener(l) }, { l, c -> c.removeActionListener(l) },
)

// Data classes, so that a listener made again around the same function equals the bound one.

private data class OnHierarchy(val onEvent: (HierarchyEvent) -> Unit) : HierarchyListener {
    override fun hierarchyChanged(event: HierarchyEvent) = onEvent(event)
}

private data class OnAction<T>(val target: Class<T>, val onEvent: (T, ActionEvent) -> Unit) : ActionListener {
    /**
     * The event source is cast to target, the class the element was bound to.
     */
    override fun actionPerformed(event: ActionEvent) = onEvent(target.cast(event.source), event)
}

private data class OnItem<T>(val target: Class<T>, val onEvent: (T, ItemEvent) -> Unit) : ItemListener {
    override fun itemStateChanged(event: ItemEvent) = onEvent(target.cast(event.source), event)
}
