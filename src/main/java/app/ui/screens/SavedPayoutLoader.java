/*
 * A coroutine body that runs once and fills the payout account field from the player's profile.
 * create passes the loaded flag, profile and account holders into a new instance, and invoke runs
 * it at once. invokeSuspend copies the saved account once the profile has one. The loaded flag is
 * shared state: once it is true, later runs write nothing, so the account field keeps whatever it
 * holds.
 */
package app.ui.screens;

import com.renlaro.app.data.ModelsKt;
import com.renlaro.app.data.PlayerProfile;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class SavedPayoutLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State<PlayerProfile> $profile$delegate;
    public final MutableState<Boolean> $savedPayoutLoaded$delegate;
    public final MutableState<String> $savedPayoutNumber$delegate;

    /**
     * The parameters are (loaded flag, profile, account text). The profile holder is kept as
     * State and cast back in create.
     */
    public SavedPayoutLoader(MutableState<Boolean> mutableState, MutableState<PlayerProfile> animatedValueState, MutableState<String> mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$savedPayoutLoaded$delegate = mutableState;
        this.$profile$delegate = animatedValueState;
        this.$savedPayoutNumber$delegate = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState<PlayerProfile> animatedValueState = (MutableState<PlayerProfile>) this.$profile$delegate;
        return new SavedPayoutLoader(this.$savedPayoutLoaded$delegate, animatedValueState, this.$savedPayoutNumber$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavedPayoutLoader savedPayoutLoader = (SavedPayoutLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        savedPayoutLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState<Boolean> mutableState = this.$savedPayoutLoaded$delegate;
        // Both checks must pass. If the flag is already true, or hasSavedPayout is false for the
        // current profile, nothing is written and the flag stays false in the second case, so a
        // later profile value can still trigger the copy.
        if (!mutableState.getValue().booleanValue() && ModelsKt.hasSavedPayout(this.$profile$delegate.getValue())) {
            this.$savedPayoutNumber$delegate.setValue(this.$profile$delegate.getValue().getSavedPayoutAccount());
            // The flag is set only after the account has been written.
            mutableState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
