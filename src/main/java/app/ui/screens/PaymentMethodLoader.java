/*
 * Turns a list of numeric ids into display strings once. invoke builds a fresh loader with the
 * same holders and runs invokeSuspend directly. While loaded reads false, invokeSuspend maps each
 * id in sourceIds to its decimal text, stores the new list in labels and sets loaded true.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PaymentMethodLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState loaded;
    public final State sourceIds;
    public final MutableState labels;

    public PaymentMethodLoader(MutableState loaded, State sourceIds, MutableState labels, Continuation completion) {
        super(2, completion);
        this.loaded = loaded;
        this.sourceIds = sourceIds;
        this.labels = labels;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PaymentMethodLoader(this.loaded, this.sourceIds, this.labels, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PaymentMethodLoader paymentMethodLoader = (PaymentMethodLoader) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        paymentMethodLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List tabTitles = AdminScreenKt.getAdminTabTitles();
        MutableState loaded = this.loaded;
        if (!((Boolean) loaded.getValue())) {
            Iterable ids = (Iterable) ((List) sourceIds.getValue());
            Collection texts = new ArrayList(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (Object id : ids) {
                // Each element must be a Number, or the cast throws; ids [5, 12] give labels ["5",
                // "12"], and an empty list gives an empty one.
                texts.add(String.valueOf(((Number) id).intValue()));
            }
            labels.setValue(texts);
            loaded.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
