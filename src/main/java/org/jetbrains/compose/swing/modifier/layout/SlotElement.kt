/*
 * Records which named region a component goes into along with its slot attachment; as a placement
 * element it carries layout data only.
 */
package org.jetbrains.compose.swing.modifier.layout

import org.jetbrains.compose.swing.node.SlotAttachment

internal class SlotElement(
    val regionName: String,
    val attachment: SlotAttachment
) : PlacementElement() {
    override val name: String
        get() = "slot"
    override val declaredValues: Map<String, Any?>
        get() = mapOf(
            "region" to regionName
        )

    /**
     * The attachment is compared by identity, matching the identityHashCode used in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is SlotElement &&
            regionName == other.regionName &&
            attachment === other.attachment
    }

    override fun hashCode(): Int {
        return 31 * regionName.hashCode() + System.identityHashCode(attachment)
    }
}
