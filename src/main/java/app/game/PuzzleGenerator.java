/*
 * Builds a sliding-block level for the number read from match, as a suspendable block whose create
 * and invoke make a fresh copy and run invokeSuspend. Levels up to 5 use fixed layouts. Higher
 * levels try up to 300 seeded random layouts. Each one places a lead block and then up to
 * targetBurst more non-overlapping blocks, and a breadth-first search over block positions finds
 * the fewest moves that bring the lead block to column 4. The first layout needing 5 to 40 moves
 * is returned; otherwise a fixed layout is reused.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlinx.coroutines.CoroutineScope;

public final class PuzzleGenerator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState match;

    public PuzzleGenerator(MutableState level, Continuation realCallback) {
        super(2, realCallback);
        this.match = level;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new PuzzleGenerator(this.match, continuation);
    }

    @Override
    public final Object invoke(Object actionType, Object metadata) {
        return ((PuzzleGenerator) this.create((CoroutineScope) actionType, (Continuation) metadata)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object user) {
        ResultKt.throwOnFailure(user);
        int level = ((Number) this.match.getValue()).intValue();
        if (level <= 5) {
            return BlockEscapeKt.levelLayout(level);
        }
        // For every level above 5, level / 2 + 5 is already at least 8, so this is always 8; level
        // 6 gives 3 + 5 = 8.
        final int targetBurst = Math.min(level / 2 + 5, 8);
        BlockEscapeLevel found = null;
        int match = 0;
        while (match < 300) {
            // The seed depends only on the level and the attempt number; level 6, attempt 0 gives
            // 6 * 1000003 + 17 = 6000035.
            Random generator = RandomKt.Random((long) level * 1000003L + (long) match * 7919L + 17L);
            // The lead block is built with arguments (2, 0, 2, true, true) and stays at list
            // position 0, which is the block the search checks for column 4.
            ArrayList insertData = CollectionsKt.arrayListOf(new BlockDef[]{new BlockDef(2, 0, 2, true, true)});
            HashSet itemsUsed = new HashSet();
            itemsUsed.addAll(BlockEscapeKt.expandBlock((BlockDef) insertData.get(0)));
            int placed = 0;
            int tries = 0;
            placing:
            while (placed < targetBurst && tries < 400) {
                tries++;
                // Blocks are 2 long when nextFloat() is below 0.6 and 3 long otherwise;
                // orientation then decides which coordinate range is shortened by the length.
                int length = generator.nextFloat() < 0.6f ? 2 : 3;
                boolean horizontal = generator.nextBoolean();
                int offset = horizontal ? generator.nextInt(0, 6) : generator.nextInt(0, 7 - length);
                int childIndex = horizontal ? 7 - length : 6;
                final int size = generator.nextInt(0, childIndex);
                BlockDef candidateBlock = new BlockDef(offset, size, length, horizontal, false);
                final ArrayList children = BlockEscapeKt.expandBlock(candidateBlock);
                // Skip candidates that overlap an already placed block
                for (Object cell : children) {
                    if (itemsUsed.contains(cell)) {
                        // An overlapping candidate is dropped whole, because its cells are added
                        // to itemsUsed only after all of them have been checked free.
                        continue placing;
                    }
                }
                itemsUsed.addAll(children);
                insertData.add(candidateBlock);
                placed++;
            }
            // Breadth-first search for the fewest moves that bring the first block to column 4
            Integer solution = 0;
            search:
            {
                // If the lead block already sits at column 4, solution stays 0, and the 5-to-40
                // range check later rejects it.
                if (!insertData.isEmpty() && ((BlockDef) insertData.get(0)).col != 4) {
                    final HashSet seen = new HashSet();
                    final ArrayDeque queue = new ArrayDeque();
                    final ArrayDeque depths = new ArrayDeque();
                    queue.addLast(insertData);
                    depths.addLast(0);
                    // Each layout is keyed by encodeBlocks, and the seen set also limits the
                    // search: exploring stops once it holds more than 200000 keys.
                    seen.add(BlockEscapeKt.encodeBlocks(insertData));
                    while (!queue.isEmpty() && seen.size() <= 200000) {
                        final List state = (List) queue.removeFirst();
                        final int depth = ((Number) depths.removeFirst()).intValue();
                        int count = state.size();
                        for (int i = 0; i < count; i++) {
                            List directions;
                            if (((BlockDef) state.get(i)).horizontal) {
                                // Steps are (row change, column change) pairs, so horizontal
                                // blocks move only along columns and vertical ones only along
                                // rows.
                                directions = CollectionsKt.listOf(new Pair[]{new Pair(0, 1), new Pair(0, -1)});
                            } else {
                                directions = CollectionsKt.listOf(new Pair[]{new Pair(1, 0), new Pair(-1, 0)});
                            }
                            for (Object direction : directions) {
                                Pair step = (Pair) direction;
                                // A null result means block i cannot slide one step this way in
                                // the current layout, so that move is skipped.
                                final ArrayList next = BlockEscapeKt.findSlideTarget(i, ((Number) step.getFirst()).intValue(), ((Number) step.getSecond()).intValue(), state);
                                if (next == null) {
                                    continue;
                                }
                                long nextKey = BlockEscapeKt.encodeBlocks(next);
                                if (!seen.contains(nextKey)) {
                                    // The goal test runs when a new layout is first produced, so
                                    // the answer is the parent depth plus one and the goal is
                                    // never queued.
                                    if (((BlockDef) next.get(0)).col == 4) {
                                        solution = depth + 1;
                                        break search;
                                    }
                                    seen.add(nextKey);
                                    queue.addLast(next);
                                    depths.addLast(depth + 1);
                                }
                            }
                        }
                    }
                    // Reached only when the queue empties or the key limit is passed without
                    // reaching the goal, which marks the layout unusable.
                    solution = null;
                }
            }
            if (solution != null) {
                int moves = solution;
                // Only answers of 5 to 40 moves are accepted, and the first such layout ends the
                // attempts.
                if (moves >= 5 && moves <= 40) {
                    found = new BlockEscapeLevel(insertData, moves);
                    break;
                }
            }
            match++;
        }
        // After 300 rejected attempts a fixed layout from 1 to 5 is reused; level 12 maps to (12 -
        // 1) % 5 + 1 = 2.
        return found == null ? BlockEscapeKt.levelLayout((level - 1) % 5 + 1) : found;
    }
}
