@file:JvmMultifileClass
@file:JvmName("SelectionComponentsKt")

package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import javax.swing.JList

import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * Initial indices are read only on the first composition. Later changes to the argument are
 * ignored because remember has no keys.
 */
@Composable
fun rememberListState(
    initialSelectedIndices: Set<Int> = emptySet(),
): ListState = remember { ListState(initialSelectedIndices) }

/**
 * Binds the state only to JList components. The "listState" key names the binding, and unbind runs
 * when it is removed.
 */
fun SwingModifier.listStateBinding(state: ListState): SwingModifier = binding(
    JList::class.java,
    "listState",
    state,
    ListState::bind,
    ListState::unbind,
)
