/*
 * A click action that appends a new default draft to an editable list and marks the list as
 * edited. Variant 0 works on invite milestone drafts and every other variant on mission drafts. In
 * both cases the error text is cleared and the list in the drafts holder is replaced by a list
 * with one more item at the end. Each draft id is a prefix followed by the current time in
 * milliseconds.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.Collection;
import java.util.List;

public final class MilestoneAddAction implements Function0<Unit> {
    public final int $variant;
    public final MutableState $edited$delegate;
    public final MutableState $error$delegate;
    public final MutableState $drafts$delegate;

    /**
     * The fields take the holders in order: edited flag, error text, draft list, then the variant.
     */
    public MilestoneAddAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.$variant = i;
        this.$edited$delegate = mutableState;
        this.$error$delegate = mutableState2;
        this.$drafts$delegate = mutableState3;
    }

    // Variant 0 appends a default invite milestone, any other variant a default mission.
    @Override
    public final Unit invoke() {
        switch (this.$variant) {
            case 0:
                {
                    AdminScreenKt.setMilestonesEdited(this.$edited$delegate, true);
                    this.$error$delegate.setValue(null);
                    MutableState drafts = this.$drafts$delegate;
                    // The holder receives a new list value holding the old drafts plus the new
                    // one, instead of the stored list being changed in place.
                    drafts.setValue(CollectionsKt.plus((Collection) (List) drafts.getValue(),
                            new InviteMilestoneDraft("milestone-" + System.currentTimeMillis(), "fruitSlice", "5", "100")));
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Mission changes set a separate tasks-edited flag, while milestone changes
                    // use setMilestonesEdited; both write to the same holder slot.
                    AdminScreenKt.setTasksEdited(this.$edited$delegate, true);
                    this.$error$delegate.setValue(null);
                    MutableState drafts = this.$drafts$delegate;
                    drafts.setValue(CollectionsKt.plus((Collection) (List) drafts.getValue(),
                            new MissionDraft("task-" + System.currentTimeMillis(), "WIN_LEVELS_ANY", "1", "50",
                            "pixelBlast")));
                    return Unit.INSTANCE;
                }
        }
    }
}
