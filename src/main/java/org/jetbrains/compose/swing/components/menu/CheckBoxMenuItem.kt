/*
 * Builds Compose-declared Swing checkbox menu items backed by JCheckBoxMenuItem. Both public
 * overloads create a mirror state seeded with `checked` and pass it to one private node builder.
 * That builder's update step declares the selection against the same mirror. The callback overload
 * sends selection changes to the mirror through an action listener. The ActionListener overload
 * hands actions to the caller and only records selection changes in the mirror through an item
 * listener.
 */
package org.jetbrains.compose.swing.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.ItemEvent
import javax.swing.JCheckBoxMenuItem
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.annotations.SwingMenuComposable
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener
import org.jetbrains.compose.swing.modifier.listener.itemListener
import org.jetbrains.compose.swing.node.MenuNode
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.rememberMirrorState

@Composable
@SwingMenuComposable
public fun CheckBoxMenuItem(
    text: String,
    checked: Boolean,
    onCheckedChange: (checked: Boolean) -> Unit,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    // The listener below and the node's `declare` call share this one mirror, so both work from
    // the same selection state.
    val mirror = rememberMirrorState(initialValue = checked)
    // Keyed on the mirror and the callback, so the listener lambda is rebuilt only when one of
    // them changes. It reads `isSelected` after the click, then passes that value and the callback
    // to `mirror.report`.
    val onAction: (JCheckBoxMenuItem, ActionEvent) -> Unit = remember(mirror, onCheckedChange) {
        { checkBox: JCheckBoxMenuItem, _: ActionEvent ->
            mirror.report(checkBox.isSelected, onCheckedChange)
        }
    }
    CheckBoxMenuItemNode(
        text = text,
        modifier = modifier.actionListener(
            target = JCheckBoxMenuItem::class,
            onAction = onAction
        ),
        checked = checked,
        accelerator = accelerator,
        mirror = mirror
    )
}

@Composable
@SwingMenuComposable
public fun CheckBoxMenuItem(
    text: String,
    checked: Boolean,
    actionListener: ActionListener,
    modifier: SwingModifier = SwingModifier,
    accelerator: KeyStroke? = null
) {
    val mirror = rememberMirrorState(initialValue = checked)
    // Keeps the mirror in sync with the component's selection; the caller's listener handles the action.
    val onItemStateChange: (JCheckBoxMenuItem, ItemEvent) -> Unit = remember(mirror) {
        { checkBox: JCheckBoxMenuItem, _: ItemEvent ->
            mirror.observed(checkBox.isSelected)
        }
    }
    // The caller's ActionListener is the only route for changes back to the caller here; the item
    // listener just keeps the mirror current.
    CheckBoxMenuItemNode(
        text = text,
        modifier = modifier.actionListener(actionListener).itemListener(
            target = JCheckBoxMenuItem::class,
            onItemStateChange = onItemStateChange
        ),
        checked = checked,
        accelerator = accelerator,
        mirror = mirror
    )
}

@Composable
@SwingMenuComposable
private inline fun CheckBoxMenuItemNode(
    text: String,
    modifier: SwingModifier,
    checked: Boolean,
    accelerator: KeyStroke?,
    mirror: MirrorState<Boolean>
) {
    // The factory lambda is remembered so each recomposition passes the same instance. In
    // `update`, the selection goes through `declare` with the component's getter and setter, and a
    // null accelerator is assigned as given.
    MenuNode<JCheckBoxMenuItem>(
        factory = remember { { JCheckBoxMenuItem() } },
        modifier = modifier,
        update = {
            set(text) { this.text = it }
            declare(
                value = checked,
                mirror = mirror,
                getter = JCheckBoxMenuItem::isSelected,
                setter = JCheckBoxMenuItem::setSelected
            )
            set(accelerator) { this.accelerator = it }
        }
    )
}
