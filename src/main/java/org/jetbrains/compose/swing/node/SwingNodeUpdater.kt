package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Updater
import java.awt.Component

/** The receiver of [SwingNode]'s update; its blocks run on the node, whose `component` they use. */
class SwingNodeUpdater<T : Component>(private val updater: Updater<SwingNodeHolder<T>>) {
    /** Runs [block] when the node is inserted and whenever [value] changes. */
    fun <V> set(value: V, block: SwingNodeHolder<T>.(V) -> Unit) = updater.set(value, block)

    /** Runs [block] whenever [value] changes, not on insert. */
    fun <V> update(value: V, block: SwingNodeHolder<T>.(V) -> Unit) = updater.update(value, block)

    /** Runs [block] with the component on each pass, once the pass's children are in place. */
    fun settleWithChildren(block: (T) -> Unit) = updater.reconcile { settling += { block(component) } }
}
