/*
 * A coroutine body that runs once and preselects the payment method the player has saved for
 * payouts. create passes the method list, loaded flag, profile and selection holders into a new
 * instance, and invoke runs it at once. invokeSuspend looks up the saved method with
 * ModelsKt.savedPayoutMethod. The loaded flag is shared with the caller: after one full pass it
 * stays true and the selection is no longer touched.
 */
package app.ui.screens;

import com.renlaro.app.data.ModelsKt;
import com.renlaro.app.data.PaymentMethod;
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

import java.util.ArrayList;
import java.util.List;

public final class SavedPayoutMethodSelector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<PaymentMethod> $paymentMethods;
    public final State<PlayerProfile> $profile$delegate;
    public final MutableState<Boolean> $savedPayoutLoaded$delegate;
    public final MutableState<PaymentMethod> $selectedMethod$delegate;

    /**
     * The list arrives as an ArrayList and is stored as List. create casts it back, so the new
     * instance keeps the same list object.
     */
    public SavedPayoutMethodSelector(ArrayList<PaymentMethod> list, MutableState<Boolean> mutableState, MutableState<PlayerProfile> animatedValueState, MutableState<PaymentMethod> mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$paymentMethods = list;
        this.$savedPayoutLoaded$delegate = mutableState;
        this.$profile$delegate = animatedValueState;
        this.$selectedMethod$delegate = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ArrayList<PaymentMethod> list = (ArrayList<PaymentMethod>) this.$paymentMethods;
        MutableState<PlayerProfile> animatedValueState = (MutableState<PlayerProfile>) this.$profile$delegate;
        return new SavedPayoutMethodSelector(list, this.$savedPayoutLoaded$delegate, animatedValueState, this.$selectedMethod$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavedPayoutMethodSelector savedPayoutMethodSelector = (SavedPayoutMethodSelector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        savedPayoutMethodSelector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState<Boolean> mutableState = this.$savedPayoutLoaded$delegate;
        // The lookup waits until three things hold: the flag is false, the list is not empty, and
        // the profile has a saved payout. While the list is still empty nothing is marked, so a
        // later run that has methods can still select one.
        if (!mutableState.getValue().booleanValue() && !this.$paymentMethods.isEmpty() && ModelsKt.hasSavedPayout(this.$profile$delegate.getValue())) {
            PaymentMethod savedPayoutMethod = ModelsKt.savedPayoutMethod(this.$paymentMethods, this.$profile$delegate.getValue());
            // A null lookup keeps the current selection but still sets the flag below, so the
            // lookup is not retried.
            if (savedPayoutMethod != null) {
                this.$selectedMethod$delegate.setValue(savedPayoutMethod);
            }
            mutableState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
