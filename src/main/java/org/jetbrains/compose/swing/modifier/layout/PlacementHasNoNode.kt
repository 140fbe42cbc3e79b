package org.jetbrains.compose.swing.modifier.layout

/** Fails: a placement element only carries layout data for its parent and never has a node. */
fun placementHasNoNode(): Nothing = throw UnsupportedOperationException("A placement element has no node")
