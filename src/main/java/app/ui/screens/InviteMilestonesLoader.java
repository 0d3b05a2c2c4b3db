/*
 * Turns the configured invite milestones into editable drafts for a form. While the shared loaded
 * flag is false, the coroutine body reads the milestones config and maps each milestone to an
 * InviteMilestoneDraft. Each draft holds the milestone's id and game id, with level and points as
 * text, and the new list is stored in the milestones state. invoke builds a fresh instance with
 * create and runs the body at once, because it never suspends.
 */
package app.ui.screens;

import com.renlaro.app.data.InviteMilestone;
import com.renlaro.app.data.InviteMilestonesConfig;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class InviteMilestonesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState<Boolean> $loadedFlag;
    public final State<InviteMilestonesConfig> $milestonesConfigState;
    /**
     * Holds drafts, not InviteMilestone values, with level and points kept as strings, so this
     * state can carry text that is not yet a number.
     */
    public final MutableState<List<InviteMilestoneDraft>> $milestonesState;

    public InviteMilestonesLoader(
        final MutableState<Boolean> loadedFlag,
        final State<InviteMilestonesConfig> milestonesConfigState,
        final MutableState<List<InviteMilestoneDraft>> milestonesState,
        final Continuation continuation
    ) {
        super(2, continuation);
        this.$loadedFlag = loadedFlag;
        this.$milestonesConfigState = milestonesConfigState;
        this.$milestonesState = milestonesState;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new InviteMilestonesLoader($loadedFlag, $milestonesConfigState, $milestonesState, continuation);
    }

    @Override
    public final Object invoke(final Object value, final Object continuation) {
        InviteMilestonesLoader task = (InviteMilestonesLoader) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        List tabTitles = AdminScreenKt.getAdminTabTitles();
        // The body runs only while the flag is false. This body reads the flag but never sets it.
        if (!((Boolean) this.$loadedFlag.getValue())) {
            final Iterable<?> milestones = ((InviteMilestonesConfig) $milestonesConfigState.getValue()).getMilestones();
            // The list's initial capacity is derived from the milestones and 10. Drafts are
            // appended in iteration order, so the config's order is kept. An empty milestone list
            // gives an empty drafts list, which still replaces the state.
            final Collection drafts = new ArrayList(CollectionsKt.collectionSizeOrDefault(milestones, 10));

            for (Object item : milestones) {
                final InviteMilestone it = (InviteMilestone) item;
                drafts.add(new InviteMilestoneDraft(it.getId(), it.getGameId(), String.valueOf(it.getLevel()), String.valueOf(it.getPoints())));
            }

            ($milestonesState).setValue((List<InviteMilestoneDraft>) drafts);
        }

        return Unit.INSTANCE;
    }
}
