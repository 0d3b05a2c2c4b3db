/*
 * Deletes the draft at index from one of two lists. Mode 0 works on tasks, a list of MissionDraft,
 * and refuses to leave it empty; any other mode works on list, a list of InviteMilestoneDraft,
 * with no such minimum. On success it flags the other holder through AdminScreenKt, clears error
 * and replaces the list with a new one lacking the removed entry.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TaskRemoveAction implements Function0<Unit> {
    public final int mode;
    public final MutableState tasks;
    public final MutableState error;
    public final MutableState list;
    public final int index;

    /**
     * tasks and list swap roles by mode: in mode 0 list is passed to setTasksEdited, in other
     * modes tasks is passed to setMilestonesEdited.
     */
    public TaskRemoveAction(int i, int mode, MutableState tasks, MutableState error, MutableState list) {
        this.mode = mode;
        this.tasks = tasks;
        this.error = error;
        this.list = list;
        this.index = i;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int index = this.index;
        int i = 0;
        MutableState list = this.list;
        MutableState error = this.error;
        MutableState tasks = this.tasks;
        switch (this.mode) {
            case 0: {
                List tabTitles = AdminScreenKt.getAdminTabTitles();
                // With one task or none, the message is set and the list stays unchanged, so the
                // last mission can never be removed.
                if (((List) tasks.getValue()).size() <= 1) {
                    error.setValue("Keep at least one task — players need a mission to play.");
                }
                else {
                    AdminScreenKt.setTasksEdited(list, true);
                    error.setValue(null);
                    Iterable entries = (Iterable) ((List) tasks.getValue());
                    Collection<Object> kept = new ArrayList<>();
                    // Keeps every entry except the one at index.
                    for (Object entry : entries) {
                        int next = i + 1;
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        MissionDraft draft = (MissionDraft) entry;
                        // Entries are matched by position, so removing index 1 from [a, b, c]
                        // leaves [a, c]; an index outside the list keeps every entry.
                        if (i != index) {
                            kept.add(entry);
                        }
                        ++i;
                    }
                    tasks.setValue(kept);
                }
                return unit;
            }
            default: {
                AdminScreenKt.setMilestonesEdited(tasks, true);
                error.setValue(null);
                Iterable entries = (Iterable) ((List) list.getValue());
                Collection<Object> kept = new ArrayList<>();
                for (Object entry : entries) {
                    int next = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    InviteMilestoneDraft draft = (InviteMilestoneDraft) entry;
                    if (i != index) {
                        kept.add(entry);
                    }
                    ++i;
                }
                list.setValue(kept);
                return unit;
            }
        }
    }
}
