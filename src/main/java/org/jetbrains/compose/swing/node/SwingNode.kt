/*
 * Puts a Swing component into a composition whose nodes are applied by SwingApplier, using two
 * overloads that differ only in whether children are composed. Each wraps the created component in
 * a SwingNodeHolder. On recomposition, each runs one update block that sets child placement, runs
 * the caller's update, applies the modifier and stores the release callback.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.DisallowComposableCalls
import androidx.compose.runtime.remember
import java.awt.Component
import org.jetbrains.compose.swing.annotations.SwingComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.applyModifier

@SwingComposable
@Composable
inline fun <reified T : Component> SwingNode(
    noinline factory: () -> T,
    modifier: SwingModifier = SwingModifier,
    noinline update: @DisallowComposableCalls (SwingNodeUpdater<T>.() -> Unit) = {},
    noinline onRelease: (T.() -> Unit)? = null,
    childPlacement: ChildPlacement = ChildPlacement.Indexed
) {
    // Keyed on factory, so a new wrapper lambda is built only when a different factory instance is
    // passed.
    val factoryRef = remember(factory) {
        {
            SwingNodeHolder(factory())
        }
    } 
    // The set calls act only on first composition or when their value differs from the last one,
    // while update and applyModifier are called on every pass.
    ComposeNode<SwingNodeHolder<T>, SwingApplier>(
        factory = factoryRef,
        update = {
            set(childPlacement) { this.childPlacement = it }
            update(SwingNodeUpdater(this))
            applyModifier(SwingNodeUpdater(this), modifier)
            set(onRelease) { this.onRelease = it }
        }
    )
}

@SwingComposable
@Composable
inline fun <reified T : Component> SwingNode(
    noinline factory: () -> T,
    modifier: SwingModifier = SwingModifier,
    noinline update: @DisallowComposableCalls (SwingNodeUpdater<T>.() -> Unit) = {},
    noinline onRelease: (T.() -> Unit)? = null,
    childPlacement: ChildPlacement = ChildPlacement.Indexed,
    noinline content: @Composable () -> Unit
) {
    val factoryRef = remember(factory) {
        {
            SwingNodeHolder(factory())
        }
    } 
    // Passing content makes the nodes emitted inside it children of this holder, placed according
    // to childPlacement.
    ComposeNode<SwingNodeHolder<T>, SwingApplier>(
        factory = factoryRef,
        update = {
            set(childPlacement) { this.childPlacement = it }
            update(SwingNodeUpdater(this))
            applyModifier(SwingNodeUpdater(this), modifier)
            set(onRelease) { this.onRelease = it }
        },
        content = content,
    )
}
