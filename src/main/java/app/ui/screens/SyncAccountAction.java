/*
 * Coroutine that refreshes the view model's data and then starts the daily check-in. invoke makes
 * a fresh instance bound to the same view model and runs the body at once. Nothing in the body
 * suspends, so both calls finish before invoke returns.
 */
package app.ui.screens;

import kotlin.ResultKt;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncAccountAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel $accountService;

    public SyncAccountAction(final MainViewModel $accountService, final Continuation continuation) {
        super(2, continuation);
        this.$accountService = $accountService;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new SyncAccountAction($accountService, continuation);
    }

    @Override
    public final Object invoke(final Object value, final Object continuation) {
        SyncAccountAction task = (SyncAccountAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        MainViewModel viewModel = $accountService;
        // Every run makes both calls in this order, refreshData first and then startDailyCheckIn.
        // There is no guard, so each invocation repeats both.
        viewModel.refreshData();
        viewModel.startDailyCheckIn();

        return Unit.INSTANCE;
    }
}
