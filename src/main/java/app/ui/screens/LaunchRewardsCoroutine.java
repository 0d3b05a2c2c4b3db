/*
 * Coroutine body that, when run, starts a RewardsLoadCoroutine on the scope captured at
 * construction, passing it the view model and the rewards and error states. create copies these
 * onto a new continuation, and invoke builds such a copy and runs it at once.
 */
package app.ui.screens;

import app.viewmodel.MainViewModel;
import app.ui.home.HomeScreens;

public final class LaunchRewardsCoroutine extends n4.i_2 implements u4.e_2 {
    public final MainViewModel viewModel;
    /**
     * Declared as F4.G_2 but only ever set from a K4.e_2 argument, which the casts in create and
     * invokeSuspend require.
     */
    public final F4.G_2 scope;
    public final I.f0_2 rewardsState;
    public final I.f0_2 errorState;

    public LaunchRewardsCoroutine(K4.e_2 coroutineScope, MainViewModel mainViewModel, I.f0_2 mutableState, I.f0_2 mutableState2, l4.d_2 continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.viewModel = mainViewModel;
        this.rewardsState = mutableState;
        this.errorState = mutableState2;
    }

    @Override
    public final l4.d_2 create(Object obj, l4.d_2 continuation) {
        MainViewModel mainViewModel = viewModel;
        return new LaunchRewardsCoroutine((K4.e_2) scope, mainViewModel, rewardsState, errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchRewardsCoroutine create = (LaunchRewardsCoroutine) create((F4.G_2) obj, (l4.d_2) obj2);
        h4.p_2 unit = h4.p_2.a;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m4.a_2 coroutineSingletons = m4.a_2.COROUTINE_SUSPENDED;
        HomeScreens.throwIfFailure(obj);
        // The work goes to the stored scope, not to the scope passed to invoke, and the result of
        // F4.I_2.B is discarded.
        F4.I_2.B((K4.e_2) this.scope, null, 0, new RewardsLoadCoroutine(viewModel, rewardsState, errorState, null), 3);
        return h4.p_2.a;
    }
}
