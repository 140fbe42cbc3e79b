package org.jetbrains.compose.swing.components.layout

import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.Scrollable
import javax.swing.SwingConstants

/** BoxPanel's panel; it is Scrollable, so that it can also serve as a JScrollPane's view. */
class ScrollablePanel : JPanel(), Scrollable {
    /**
     * The viewport asks for the panel's preferred size, so a scroll pane sized to its view shows
     * it whole.
     */
    override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

    override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int) = 16

    /**
     * One block step scrolls a full visible page: the visible height when vertical, the visible
     * width otherwise.
     */
    override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int) =
        if (orientation == SwingConstants.VERTICAL) visibleRect.height else visibleRect.width

    // It fills a viewport that is larger than it, and scrolls in one that is smaller.
    override fun getScrollableTracksViewportWidth() = parent.let { it is JViewport && it.width > preferredSize.width }

    override fun getScrollableTracksViewportHeight() = parent.let { it is JViewport && it.height > preferredSize.height }
}
