/*
 * Holds a JList's selection as Compose state, with these functions merged into the
 * SelectionComponentsKt facade class. listStateBinding puts a binding element on the chain, which
 * calls bind when it is attached and unbind when it is removed; bind pushes the state's indices
 * into the list, and the shared listener copies each user selection back.
 */
@file:JvmMultifileClass
@file:JvmName("SelectionComponentsKt")

package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import javax.swing.JList
import javax.swing.event.ListSelectionListener

import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * The selected indices of the JLists it is bound to, as Compose state: a bound list starts with
 * them selected, and a user's selection updates them.
 */
class ListState(initialSelectedIndices: Set<Int>) {
    var selectedIndices: Set<Int> by mutableStateOf(initialSelectedIndices)
        private set

    /**
     * One listener serves every bound list, so unbind removes exactly what bind added.
     */
    private val listener = ListSelectionListener { event ->
        selectedIndices = (event.source as JList<*>).selectedIndices.toSet()
    }

    fun bind(list: JList<*>) {
        // Selected before the listener is added, so this write is not echoed back into the state.
        list.selectedIndices = selectedIndices.toIntArray()
        list.addListSelectionListener(listener)
    }

    fun unbind(list: JList<*>) = list.removeListSelectionListener(listener)
}

@Composable
fun rememberListState(
    initialSelectedIndices: Set<Int> = emptySet(),
): ListState = remember { ListState(initialSelectedIndices) }

fun SwingModifier.listStateBinding(state: ListState): SwingModifier = binding(
    JList::class.java,
    "listState",
    state,
    ListState::bind,
    ListState::unbind,
)
