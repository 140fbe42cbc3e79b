package org.jetbrains.compose.swing.node

import androidx.compose.runtime.AbstractApplier

// Settle blocks of the pass being applied; every composition applies on the event thread.
internal val settling = ArrayDeque<() -> Unit>()

/** Keeps each node's children in its container, in composition order. */
class SwingApplier(root: SwingNodeHolder<*>) : AbstractApplier<SwingNodeHolder<*>>(root) {
    // Nodes are built bottom-up, so a child is complete when it enters its parent.
    override fun insertTopDown(index: Int, instance: SwingNodeHolder<*>) {}

    // The child is inserted at its composition index, then every child is placed again.
    override fun insertBottomUp(index: Int, instance: SwingNodeHolder<*>) {
        current.children.add(index, instance)
        current.place()
    }

    override fun remove(index: Int, count: Int) {
        // A live view of the list: after each leaving child is unplaced, clearing it removes
        // exactly count children.
        val leaving = current.children.subList(index, index + count)
        leaving.forEach(current::unplace)
        leaving.clear()
    }

    override fun move(from: Int, to: Int, count: Int) {
        current.children.move(from, to, count)
        current.place()
    }

    override fun onClear() {
        root.children.onEach(root::unplace).clear()
    }

    override fun onEndChanges() {
        // Runs queued blocks until none remain, including blocks queued by another block during
        // this loop.
        while (settling.isNotEmpty()) settling.removeFirst()()
    }
}
