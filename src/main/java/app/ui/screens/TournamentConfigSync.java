/*
 * A coroutine body that runs once and fills a tournament edit form from the stored tournament
 * config. create builds a fresh instance that holds the same four state holders. invoke runs that
 * instance at once through invokeSuspend, which writes the enabled flag and the prize list, as
 * text, into their holders. The tournamentRandomInitialized holder is the guard shared across
 * runs: once it is true, later launches leave both fields as they are.
 */
package app.ui.screens;

import kotlin.collections.CollectionsKt;
import com.renlaro.app.data.TournamentConfig;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TournamentConfigSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState<Boolean> $enabled$delegate;
    public final State<TournamentConfig> $tournamentConfig$delegate;
    public final MutableState<List<String>> $tournamentPrizes$delegate;
    public final MutableState<Boolean> $tournamentRandomInitialized$delegate;

    /**
     * The arguments come in a different order from the fields: the guard first, then the config,
     * then the enabled flag, then the prize text list.
     */
    public TournamentConfigSync(MutableState<Boolean> mutableState, State<TournamentConfig> configState, MutableState<Boolean> mutableState2, MutableState<List<String>> mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$tournamentRandomInitialized$delegate = mutableState;
        this.$tournamentConfig$delegate = configState;
        this.$enabled$delegate = mutableState2;
        this.$tournamentPrizes$delegate = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        State<TournamentConfig> configState = this.$tournamentConfig$delegate;
        return new TournamentConfigSync(this.$tournamentRandomInitialized$delegate, configState, this.$enabled$delegate, this.$tournamentPrizes$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend always returns Unit without suspending, so the whole body has finished
        // before invoke returns.
        TournamentConfigSync tournamentConfigSync = (TournamentConfigSync) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        tournamentConfigSync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List<String> list;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        list = AdminScreenKt.getAdminTabTitles();
        MutableState<Boolean> mutableState = this.$tournamentRandomInitialized$delegate;
        // Copies the stored tournament config into the edit fields only once.
        if (!mutableState.getValue().booleanValue()) {
            this.$enabled$delegate.setValue(this.$tournamentConfig$delegate.getValue().getEnabled());
            List<Integer> prizes = this.$tournamentConfig$delegate.getValue().getPrizes();
            // The list is presized from the prize list's size, with 10 as the fallback. Each
            // Integer becomes its decimal text, so prizes [500, 250, 100] become ["500", "250",
            // "100"].
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(prizes, 10));
            Iterator<Integer> it = prizes.iterator();
            while (it.hasNext()) {
                arrayList.add(String.valueOf(((Number) it.next()).intValue()));
            }
            this.$tournamentPrizes$delegate.setValue(arrayList);
            // The guard is set last, after both fields are written, so a run that throws before
            // this point leaves it false and a later run copies again.
            mutableState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
