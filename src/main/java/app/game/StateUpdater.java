/*
 * Action that records one water-sort move. It copies the current WaterSortState with the captured
 * tubes, a move count one above the captured count, the captured won flag and a longer history,
 * then stores the copy back in the same holder.
 */
package app.game;

import app.ui.main.UiHelpers;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StateUpdater
implements u4.a_2 {
    public final List $eventLabels;
    public final List $history;
    public final int $moves;
    public final I.f0_2 $stateHolder;
    public final List $tubes;
    public final boolean $won;

    public StateUpdater(ArrayList list, int n, List list2, List list3, boolean bl, I.f0_2 mutableState) {
        this.$tubes = list;
        this.$moves = n;
        this.$history = list2;
        this.$eventLabels = list3;
        this.$won = bl;
        this.$stateHolder = mutableState;
    }

    @Override
    public final Object invoke() {
        Object object = this.$stateHolder.getValue();
        List list = this.$tubes;
        int n = this.$moves;
        Collection history = (Collection) this.$history;
        // The event labels are wrapped by UiHelpers.singletonListOf and joined with the captured
        // history into a new list by i4.m_2.O0. The captured history list is not changed here.
        Iterable iterable = (Iterable) UiHelpers.singletonListOf(this.$eventLabels);
        ArrayList list2 = i4.m_2.O0(iterable, history);
        // The move count comes from the value captured when the action was built, not from the
        // state being copied.
        WaterSortState waterSortState = WaterSortState.copy((WaterSortState)object, list, 0, 0, 0, n + 1, list2, null, this.$won, false, 334);
        this.$stateHolder.setValue(waterSortState);
        return h4.p_2.a;
    }
}
