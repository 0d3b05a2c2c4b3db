/*
 * Action that records one water-sort move. It copies the current WaterSortState with the captured
 * tubes, a move count one above the captured count, the captured won flag and a longer history,
 * then stores the copy back in the same holder.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class StateUpdater
implements Function0 {
    public final List $eventLabels;
    public final List $history;
    public final int $moves;
    public final MutableState $stateHolder;
    public final List $tubes;
    public final boolean $won;

    public StateUpdater(List list, int n, List list2, List list3, boolean bl, MutableState mutableState) {
        this.$tubes = list;
        this.$moves = n;
        this.$history = list2;
        this.$eventLabels = list3;
        this.$won = bl;
        this.$stateHolder = mutableState;
    }

    @Override
    public final Unit invoke() {
        WaterSortState object = (WaterSortState) this.$stateHolder.getValue();
        List list = this.$tubes;
        int n = this.$moves;
        Collection history = (Collection) this.$history;
        // The event labels are wrapped by listOf and joined with the captured history into a new
        // list by plus. The captured history list is not changed here.
        Collection single = CollectionsKt.listOf(this.$eventLabels);
        List list2 = CollectionsKt.plus(single, (Iterable) history);
        // The move count comes from the value captured when the action was built, not from the
        // state being copied.
        WaterSortState waterSortState = object.copy(list, object.getSelected(), object.getUndosLeft(), object.getUndosUsed(), n + 1, list2, object.getHint(), this.$won, object.getWinRecorded());
        this.$stateHolder.setValue(waterSortState);
        return Unit.INSTANCE;
    }
}
