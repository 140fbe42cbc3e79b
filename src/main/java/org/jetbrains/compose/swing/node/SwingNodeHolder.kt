package org.jetbrains.compose.swing.node

import androidx.compose.runtime.ComposeNodeLifecycleCallback
import java.awt.Component
import java.awt.Container
import javax.swing.JMenu
import javax.swing.JScrollPane
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * The applier's node: a component, how its children are placed, and the action that runs when the
 * node leaves the composition.
 */
class SwingNodeHolder<T : Component>(val component: T) : ComposeNodeLifecycleCallback {
    var childPlacement: ChildPlacement = ChildPlacement.Indexed
    var onRelease: (T.() -> Unit)? = null

    /**
     * Kept in composition order. The container's order skips children that stand elsewhere.
     */
    internal val children = mutableListOf<SwingNodeHolder<*>>()

    // the modifier's elements that stand on the component, each with its node
    internal var attached = emptyList<Pair<SwingModifier.NodeElement<*>, SwingModifier.Node<*>>>()

    // A menu holds its items in its popup, a scroll pane its view in the viewport.
    private val container: Container
        get() = when (component) {
            is JMenu -> component.popupMenu
            is JScrollPane -> component.viewport
            else -> component as Container
        }

    /** Puts the children's components into the container in composition order. */
    internal fun place() {
        // index counts only children that stand in this container. With child 1 of 3 floating
        // elsewhere, child 2 goes to container index 1.
        val container = container
        var index = 0
        for (child in children) {
            val parent = child.component.parent
            // A child that stands elsewhere, such as a floating tool bar, is left there.
            if (parent != null && parent !== container) continue
            // A component is added only where the slot differs. Adding one already in the
            // container moves it to index.
            if (index >= container.componentCount || container.getComponent(index) !== child.component) {
                container.add(child.component, index)
            }
            index++
        }
        container.revalidate()
        container.repaint()
    }

    internal fun unplace(child: SwingNodeHolder<*>) {
        val container = container
        // A component that now stands in another container is left there.
        if (child.component.parent === container) container.remove(child.component)
        container.revalidate()
        container.repaint()
    }

    /**
     * Runs the release action with the component as receiver; by default none is set.
     */
    override fun onRelease() {
        onRelease?.invoke(component)
    }

    override fun onReuse() {}

    override fun onDeactivate() {}
}
