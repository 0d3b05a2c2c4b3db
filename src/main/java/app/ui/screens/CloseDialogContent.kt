/*
 * Draws a dialog through direct Composer calls: an outer box holds the dialog body, a gift graphic
 * over its top edge and a round close button on its top-right corner. invoke receives the Composer
 * and the changed-flags int, and either skips the whole group or emits two nested layout nodes by
 * hand. The seven constructor values are only handed on to CloseDialogBody, except showDialog,
 * which the close button also writes. Each startReusableNode must be matched by one endNode, so
 * the inner node closes before the outer one.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.viewmodel.MainViewModel

class CloseDialogContent(
    private val index: Int,
    private val viewModel: MainViewModel,
    private val primaryState: MutableState<Any?>,
    private val secondaryState: MutableState<Any?>,
    private val tertiaryState: MutableState<Any?>,
    private val showDialog: MutableState<Any?>,
    private val extraState: MutableState<Any?>
) : (Any?, Any?) -> Any? {
    /**
     * The group is skipped only when the low two flag bits equal 2 and the composer reports
     * skipping; any other flags, such as 0 on first composition, run the full body.
     */
    override fun invoke(p1: Any?, p3: Any?): Any? { val p1 = p1 as Composer; val p3 = p3 as Int; if ((p3 and 0x3) == 0x2 && p1.skipping) { p1.skipToGroupEnd() } else {
                val outerModifier = androidx.compose.foundation.layout.c_2.b(Modifier, 1f)
                val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val currentCompositeKeyHash = p1.compoundKeyHash
                val currentComposition = p1.currentCompositionLocalMap
                val materializedModifier = p1.materializeModifier(outerModifier)
                val constructor = ComposeUiNode.Constructor
                // A composer whose applier is not an Applier hits invalidApplier before any node
                // is created.
                if (p1.applier !is Applier<*>) {
                    invalidApplier()
                }
                p1.startReusableNode()
                // On first insertion a new node is built with the ComposeUiNode constructor; on
                // recomposition the node already in this slot is reused.
                if (p1.inserting) { p1.createNode(constructor) } else { p1.useNode() }
                Updater<ComposeUiNode>(p1).set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(p1).set(currentComposition, ComposeUiNode.SetResolvedCompositionLocals)
                // The key hash is kept in the slot table and pushed to the node only when
                // inserting or when it differs from the stored value, so an unchanged
                // recomposition skips this write; setCompositeKeyHash is reused for the inner node
                // below.
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash; if (p1.inserting || p1.rememberedValue() != currentCompositeKeyHash) { p1.updateRememberedValue(currentCompositeKeyHash); p1.apply(currentCompositeKeyHash, setCompositeKeyHash) }
                Updater<ComposeUiNode>(p1).set(materializedModifier, ComposeUiNode.SetModifier)
                val al = BoxScopeInstance
                val capturedIndex = index
                val capturedViewModel = viewModel
                val capturedPrimary = primaryState
                val capturedSecondary = secondaryState
                val capturedTertiary = tertiaryState
                val capturedShowDialog = showDialog
                val capturedExtra = extraState
                // The body is the first child of the box, so the gift and the close button, added
                // after it, are drawn over it.
                ContentScaffold(Q.c_2.c(2023228423, CloseDialogBody(capturedIndex, capturedViewModel, capturedPrimary, capturedSecondary, capturedTertiary, capturedShowDialog, capturedExtra), p1), p1, 6)
                // The gift is centered at the top and shifted 26dp upward, so it overlaps the
                // box's top edge.
                GiftBox(64, 6, 0, p1, with(al) { Modifier.align(Alignment.TopCenter) }.offset(0.dp, (-26).dp))
                // Aligned to the top-right corner, then moved 8dp right and 8dp up, so the 44dp
                // button sits partly outside that corner.
                val closeButtonModifier = with(al) { Modifier.align(Alignment.TopEnd) }.offset(8.dp, (-8).dp).size(44.dp)
                val shape = CircleShape
                // Clipping to the circle before the background keeps the fill inside the round
                // shape.
                val backgroundModifier = closeButtonModifier.clip(shape).background(Colors.AppColors, b0.N_2.a_3)
                val iconColor = b0.u_2.c
                // The 3dp border follows the same circle as the clip, with a color built from
                // iconColor and 0.7f.
                val borderedModifier = backgroundModifier.border(3.dp, b0.u_2.b(0.7f, iconColor), shape)
                // The close handler lives in its own replace group and is created only when the
                // slot is empty, so the same lambda instance reaches clickable on every
                // recomposition.
                p1.startReplaceGroup(-660912158)
                var rememberedValue = p1.rememberedValue()
                if (rememberedValue == Composer.Empty) {
                    // Closing only writes false into showDialog; no other state is reset here.
                    val onClose: () -> Unit = { capturedShowDialog.value = false }
                    p1.updateRememberedValue(onClose)
                    rememberedValue = onClose
                }
                val thunk = rememberedValue as () -> Unit
                p1.endReplaceGroup()
                val clickableModifier = borderedModifier.clickable(onClick = thunk)
                // The inner box centers its single child, the icon, inside the 44dp circle.
                val boxMeasurePolicy1 = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val currentCompositeKeyHash1 = p1.compoundKeyHash
                val currentComposition1 = p1.currentCompositionLocalMap
                val materializedModifier1 = p1.materializeModifier(clickableModifier)
                if (p1.applier !is Applier<*>) {
                    invalidApplier()
                }
                p1.startReusableNode()
                if (p1.inserting) { p1.createNode(constructor) } else { p1.useNode() }
                Updater<ComposeUiNode>(p1).set(boxMeasurePolicy1, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(p1).set(currentComposition1, ComposeUiNode.SetResolvedCompositionLocals)
                if (p1.inserting || p1.rememberedValue() != currentCompositeKeyHash1) { p1.updateRememberedValue(currentCompositeKeyHash1); p1.apply(currentCompositeKeyHash1, setCompositeKeyHash) }
                Updater<ComposeUiNode>(p1).set(materializedModifier1, ComposeUiNode.SetModifier)
                // A 22dp icon described as "Close", drawn in iconColor; 3504 and 0 are flag
                // arguments passed along.
                F.E_2.a(P2.a_2.O(), "Close", Modifier.size(22.dp), iconColor, p1, 3504, 0)
                // The first endNode closes the close-button box, the second closes the outer box.
                p1.endNode()
                p1.endNode() }
        return Unit
    }
}
