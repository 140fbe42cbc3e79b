package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import java.awt.Component
import java.util.function.Supplier
import javax.swing.JEditorPane
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkListener
import javax.swing.text.JTextComponent
import kotlin.reflect.KFunction2
import kotlin.reflect.KMutableProperty1
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.applyModifier
import org.jetbrains.compose.swing.modifier.binding
import org.jetbrains.compose.swing.node.SwingApplier
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater

/** The pass in which an element that a [Composition] block declares is applied. */
enum class DrawOrder {
    /** With the modifier's elements. */
    MODIFIER,

    /** After the modifier's elements, once bindings such as the document are in place. */
    LATE,
}

/** The priority of an element that is applied with the modifier's elements, not in the late pass. */
val MODIFIER_PRIORITY = DrawOrder.MODIFIER

/** Collects the elements that a [Composition] block declares, each with its pass. */
class InlineDrawScope internal constructor(private val clazz: Class<out Component>) {
    /**
     * This is the pass that append uses by default. DrawOrder.invoke swaps it for the length of a
     * block.
     */
    private var order = DrawOrder.MODIFIER
    /**
     * Elements are kept in declaration order. Composition sorts them stably by pass, so order
     * within a pass survives.
     */
    internal val declared = mutableListOf<Pair<DrawOrder, SwingModifier.NodeElement<*>>>()

    /** The scope that declares into the current pass. */
    val details: InlineDrawScope
        get() = this

    /** Declares the elements of [block] into this pass. */
    operator fun DrawOrder.invoke(block: InlineDrawScope.() -> Unit) {
        // The pass is restored after the block, so a nested pass falls back to the enclosing one.
        val outer = order
        order = this
        block()
        order = outer
    }

    /**
     * Each element of a chain is added on its own, all under the same pass.
     */
    fun append(element: SwingModifier, priority: DrawOrder = order) {
        element.elements.forEach { declared += priority to it }
    }

    // The elements target the composition's own class, whose components the properties belong to.
    @Suppress("UNCHECKED_CAST")
    fun <C : Component, V> PropertyElement(property: KMutableProperty1<C, V>, value: V, priority: DrawOrder = order) = append(
        org.jetbrains.compose.swing.modifier.PropertyElement(clazz as Class<C>, property.name, value, property::get, property::set),
        priority,
    )

    /**
     * This is a setter-only element. With no getter, removing it leaves the component's value as
     * it is.
     */
    @Suppress("UNCHECKED_CAST")
    fun <C : Component, V> PropertyElement(setter: KFunction2<C, V, Unit>, value: V, priority: DrawOrder = order) = append(
        org.jetbrains.compose.swing.modifier.PropertyElement(clazz as Class<C>, setter.name, value, null, setter),
        priority,
    )

    /** A DocumentListener on the component's document, or a HyperlinkListener on a JEditorPane. */
    fun listenerElement(listener: Any) = append(
        if (listener is DocumentListener) {
            // The listener is added to the document the component has when attached. That is why
            // such listeners belong in the late pass, after a document binding.
            SwingModifier.binding(
                JTextComponent::class.java, "documentListener", listener,
                { l, c -> c.document.addDocumentListener(l) }, { l, c -> c.document.removeDocumentListener(l) },
            )
        } else {
            // Any listener that is not a DocumentListener must be a HyperlinkListener; another
            // type fails this cast.
            SwingModifier.binding(
                JEditorPane::class.java, "hyperlinkListener", listener as HyperlinkListener,
                { l, c -> c.addHyperlinkListener(l) }, { l, c -> c.removeHyperlinkListener(l) },
            )
        },
    )
}

/**
 * Emits a node built by [ctor] that carries [modifier], then the elements that [block] declares:
 * those of the modifier's pass right after the modifier's own, the late ones after all of them.
 */
@Composable
fun <T : Component> Composition(clazz: Class<T>, ctor: Supplier<T>, modifier: SwingModifier?, block: InlineDrawScope.() -> Unit) {
    // The block runs on every recomposition. sortedBy is stable and follows enum order, so
    // MODIFIER elements precede LATE ones, each group kept in declaration order.
    val declared = InlineDrawScope(clazz).apply(block).declared.sortedBy { it.first }
    // Declared elements follow the modifier's own. With no modifier, the chain starts from the
    // empty companion.
    val chain = declared.fold(modifier ?: SwingModifier) { chain, (_, element) -> chain.then(element) }
    // ctor runs only when the node is created. update reapplies the chain on each pass, and
    // applyModifier keeps elements that are equal.
    ComposeNode<SwingNodeHolder<T>, SwingApplier>(
        factory = { SwingNodeHolder(ctor.get()) },
        update = { applyModifier(SwingNodeUpdater(this), chain) },
    )
}
