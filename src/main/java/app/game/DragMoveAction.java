/*
 * Handles a tap on board cell (row, index) in the block-escape game, and ignores taps after a win.
 * A tap on a block selects it. A tap on an empty cell in line with the selected block slides that
 * block one step toward the tap through BlockEscapeKt.slideBlock, passing the view model and
 * threshold along. Any other empty-cell tap clears the selection.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import app.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DragMoveAction implements Function0<Unit> {
    public final int index;
    public final int row;
    public final MutableState id;
    public final MainViewModel game;
    public final int threshold;

    public DragMoveAction(int row, int col, MutableState state, MainViewModel viewModel, int position) {
        this.row = row;
        this.index = col;
        this.id = state;
        this.game = viewModel;
        this.threshold = position;
    }

    @Override
    public final Unit invoke() {
        Unit result = Unit.INSTANCE;
        MutableState state = this.id;
        if (((BlockEscapeState) state.getValue()).getWon()) {
            return result;
        }
        // Find the block that covers the tapped cell
        Iterator blockIterator = ((BlockEscapeState) state.getValue()).getBlocks().iterator();
        // hitIndex counts blocks in list order and ends as the position of the first block whose
        // cells include the tapped cell, or -1 when none does.
        int hitIndex = 0;
        while (true) {
            if (!blockIterator.hasNext()) {
                hitIndex = -1;
                break;
            }
            ArrayList cells = BlockEscapeKt.expandBlock((BlockDef) blockIterator.next());
            if (cells.contains(new Pair(this.row, this.index))) {
                break;
            }
            hitIndex++;
        }
        if (hitIndex >= 0) {
            BlockEscapeKt.selectBlock(state, hitIndex);
        } else {
            int selBlock = ((BlockEscapeState) state.getValue()).getSelected();
            // With nothing selected, a tap on an empty cell changes nothing.
            if (selBlock >= 0) {
                BlockDef blockDef = (BlockDef) ((BlockEscapeState) state.getValue()).getBlocks().get(selBlock);
                // A horizontal block reacts only to taps in its own row, beyond either end; it
                // spans columns col to col + len - 1, so with col 1 and len 2 a tap at column 4
                // slides it one step right.
                if (blockDef.horizontal && this.row == blockDef.row) {
                    if (this.index < blockDef.col) {
                        BlockEscapeKt.slideBlock(this.game, this.threshold, state, selBlock, 0, -1);
                    } else if (this.index > blockDef.col + blockDef.len - 1) {
                        BlockEscapeKt.slideBlock(this.game, this.threshold, state, selBlock, 0, 1);
                    }
                } else if (!blockDef.horizontal && this.index == blockDef.col) {
                    if (this.row < blockDef.row) {
                        BlockEscapeKt.slideBlock(this.game, this.threshold, state, selBlock, -1, 0);
                    } else if (this.row > blockDef.row + blockDef.len - 1) {
                        BlockEscapeKt.slideBlock(this.game, this.threshold, state, selBlock, 1, 0);
                    }
                } else {
                    // A tap out of line with the selected block, meaning a wrong row or a wrong
                    // column, clears the selection by copying the state with selected set to -1.
                    BlockEscapeState s = (BlockEscapeState) state.getValue();
                    state.setValue(s.copy(s.getBlocks(), -1, s.getUndosLeft(), s.getUndosUsed(), s.getMoves(), s.getHistory(), s.getWon(), s.getWinRecorded(), s.getStarsWon()));
                }
            }
        }
        return result;
    }
}
