package org.jetbrains.compose.swing.node

import java.awt.Component
import java.awt.Container

/**
 * attaches node in a slot
 */
interface SlotAttachment {
    /**
     * @param host host container component,
     * @param component component to be attached
     * @param index position at which the component is attached
     * @return detach lambda
     */
    fun install(host: Container, component: Component, index: Int): () -> Unit
}
