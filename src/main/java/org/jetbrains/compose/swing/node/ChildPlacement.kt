package org.jetbrains.compose.swing.node

/** How a node's children are put into its container. */
sealed interface ChildPlacement {
    /** The children stand in the container at their composition index, in order. */
    data object Indexed : ChildPlacement
}
