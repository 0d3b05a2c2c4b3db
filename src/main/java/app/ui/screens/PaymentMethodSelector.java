/*
 * A coroutine body that runs once and picks a default payment method. create copies the
 * selected-method and settings holders into a new instance, and invoke runs its body at once.
 * invokeSuspend leaves an existing choice alone. When nothing is chosen, it takes the first
 * enabled method from the current settings. If no method is enabled, null is written, so the next
 * run tries again.
 */
package app.ui.screens;

import com.renlaro.app.data.AppSettings;
import com.renlaro.app.data.PaymentMethod;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

import java.util.Iterator;

public final class PaymentMethodSelector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State<AppSettings> $settings$delegate;
    public final MutableState<PaymentMethod> $selectedMethod$delegate;

    /**
     * The parameters are (selectedMethod, settings). The settings holder is stored as
     * State and cast back in create.
     */
    public PaymentMethodSelector(MutableState<PaymentMethod> mutableState, MutableState<AppSettings> animatedValueState, Continuation continuation) {
        super(2, continuation);
        this.$selectedMethod$delegate = mutableState;
        this.$settings$delegate = animatedValueState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState<AppSettings> animatedValueState = (MutableState<AppSettings>) this.$settings$delegate;
        return new PaymentMethodSelector(this.$selectedMethod$delegate, animatedValueState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PaymentMethodSelector paymentMethodSelector = (PaymentMethodSelector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        paymentMethodSelector.invokeSuspend(unit);
        // The body never suspends, so invoke can discard its result and return Unit directly.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Preselects the first enabled payment method when none is chosen yet.
        if (this.$selectedMethod$delegate.getValue() == null) {
            // Methods are checked in settings order, so the first enabled entry wins: for [A
            // disabled, B enabled, C enabled] the result is B.
            Iterator<PaymentMethod> it = this.$settings$delegate.getValue().getPaymentMethods().iterator();
            PaymentMethod next;
            while (true) {
                if (!it.hasNext()) {
                    // If the loop runs out without a match, next is null, so an empty or fully
                    // disabled list writes null.
                    next = null;
                    break;
                }
                next = it.next();
                if (next.getEnabled()) {
                    break;
                }
            }
            this.$selectedMethod$delegate.setValue(next);
        }
        return Unit.INSTANCE;
    }
}
