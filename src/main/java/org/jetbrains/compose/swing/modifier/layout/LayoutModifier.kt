/*
 * Builds modifier elements that set AWT Component sizing and visibility, each a PropertyElement
 * chained onto the receiver with then. Each element pairs a property name and requested value with
 * a getter and a setter lambda, so the code applying it can read the current value and write the
 * new one. The three size-constraint properties revalidate after writing; size, width, height and
 * visible do not.
 */
@file:JvmMultifileClass
@file:JvmName("LayoutModifierKt")

package org.jetbrains.compose.swing.modifier.layout

import java.awt.Component
import java.awt.Dimension
import org.jetbrains.compose.swing.modifier.PropertyElement
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * The getter yields null when no preferred size was set explicitly, so an unset constraint reads
 * back the same as passing null, which in AWT clears the explicit size and returns to the computed
 * one.
 */
fun SwingModifier.preferredSize(size: Dimension?): SwingModifier = then(
    PropertyElement(
        Component::class.java,
        "preferredSize",
        size,
        { component -> if (component.isPreferredSizeSet) component.preferredSize else null },
        { component, value ->
            component.preferredSize = value
            // Revalidating makes the enclosing layout recompute, since changing a constraint alone
            // does not move or resize anything.
            component.revalidate()
        }
    )
)

fun SwingModifier.preferredSize(width: Int, height: Int): SwingModifier =
    preferredSize(Dimension(width, height))

fun SwingModifier.minimumSize(size: Dimension?): SwingModifier = then(
    PropertyElement(
        Component::class.java,
        "minimumSize",
        size,
        { component -> if (component.isMinimumSizeSet) component.minimumSize else null },
        { component, value ->
            component.minimumSize = value
            component.revalidate()
        }
    )
)

fun SwingModifier.minimumSize(width: Int, height: Int): SwingModifier =
    minimumSize(Dimension(width, height))

fun SwingModifier.maximumSize(size: Dimension?): SwingModifier = then(
    PropertyElement(
        Component::class.java,
        "maximumSize",
        size,
        { component -> if (component.isMaximumSizeSet) component.maximumSize else null },
        { component, value ->
            component.maximumSize = value
            component.revalidate()
        }
    )
)

fun SwingModifier.maximumSize(width: Int, height: Int): SwingModifier =
    maximumSize(Dimension(width, height))

fun SwingModifier.size(width: Int, height: Int): SwingModifier =
    size(Dimension(width, height))

fun SwingModifier.size(size: Dimension): SwingModifier = then(
    PropertyElement(
        Component::class.java,
        "size",
        size,
        { component -> component.size },
        { component, value -> component.size = value }
    )
)

/**
 * Only the width changes: width(120) on an 80x30 component gives 120x30, and no revalidate
 * follows, so the parent's layout manager may later reset these bounds.
 */
fun SwingModifier.width(width: Int): SwingModifier = then(
    PropertyElement(
        Component::class.java,
        "width",
        width,
        { component -> component.width },
        { component, value -> component.setSize(value, component.height) }
    )
)

fun SwingModifier.height(height: Int): SwingModifier = then(
    PropertyElement(
        Component::class.java,
        "height",
        height,
        { component -> component.height },
        { component, value -> component.setSize(component.width, value) }
    )
)

fun SwingModifier.visible(visible: Boolean): SwingModifier = then(
    PropertyElement(
        Component::class.java,
        "visible",
        visible,
        { component -> component.isVisible },
        { component, value -> component.isVisible = value }
    )
)
