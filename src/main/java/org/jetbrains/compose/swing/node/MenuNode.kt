package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Updater
import androidx.compose.runtime.remember
import java.awt.Component
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.applyModifier

/** The receiver of [MenuNode]'s update; its blocks run on the component itself. */
class MenuNodeUpdater<T : Component>(internal val updater: Updater<SwingNodeHolder<T>>) {
    /** Runs [block] when the node is inserted and whenever [value] changes. */
    fun <V> set(value: V, block: T.(V) -> Unit) = updater.set(value) { component.block(it) }
}

/**
 * A controlled property: on each pass the component is held at [value], so a user's change that
 * the caller does not adopt is put back.
 */
fun <T : Component, V> MenuNodeUpdater<T>.declare(value: V, mirror: MirrorState<V>, getter: (T) -> V, setter: (T, V) -> Unit) {
    // This read happens during composition, so a user's change recorded by observed schedules this
    // update again.
    mirror.subscribe()
    // reconcile runs on every pass, not only when value changes. A user's change is therefore put
    // back even when value stayed the same.
    updater.reconcile { mirror.settle(value, { getter(component) }, { setter(component, it) }) }
}

/** A leaf menu item. */
@SwingMenuComposable
@Composable
fun <T : Component> MenuNode(factory: () -> T, modifier: SwingModifier = SwingModifier, update: MenuNodeUpdater<T>.() -> Unit = {}) {
    // The caller's update runs before the modifier, so the modifier's elements are applied last on
    // each pass.
    ComposeNode<SwingNodeHolder<T>, SwingApplier>(
        factory = remember(factory) { { SwingNodeHolder(factory()) } },
        update = {
            MenuNodeUpdater(this).update()
            applyModifier(SwingNodeUpdater(this), modifier)
        },
    )
}
