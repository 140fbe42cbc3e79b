package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import javax.swing.JList
import javax.swing.event.ListSelectionListener

/**
 * The selected indices of the JLists it is bound to, as Compose state: a bound list starts with
 * them selected, and a user's selection updates them.
 */
class ListState(initialSelectedIndices: Set<Int>) {
    var selectedIndices: Set<Int> by mutableStateOf(initialSelectedIndices)
        private set

    private val listener = ListSelectionListener { event ->
        selectedIndices = (event.source as JList<*>).selectedIndices.toSet()
    }

    fun bind(list: JList<*>) {
        list.selectedIndices = selectedIndices.toIntArray()
        list.addListSelectionListener(listener)
    }

    fun unbind(list: JList<*>) = list.removeListSelectionListener(listener)
}
