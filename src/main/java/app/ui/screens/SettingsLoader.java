/*
 * Seeds the settings editor once. Invoking it creates a fresh loader with the same holders, runs
 * invokeSuspend directly and returns the unit value. invokeSuspend copies getPointsPerRs and
 * getMinWithdrawalRs as decimal strings, plus the payment method list, from the stored AppSettings
 * into the edit holders. It then marks loaded true, so later runs leave user edits alone.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import com.renlaro.app.data.AppSettings;
import com.renlaro.app.data.PaymentMethod;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class SettingsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState loaded;
    public final State settings;
    public final MutableState pointsText;
    public final MutableState minWithdrawText;
    public final MutableState paymentMethods;

    public SettingsLoader(MutableState loaded, State settings, MutableState pointsText, MutableState minWithdrawText, MutableState paymentMethods, Continuation completion) {
        super(2, completion);
        this.loaded = loaded;
        this.settings = settings;
        this.pointsText = pointsText;
        this.minWithdrawText = minWithdrawText;
        this.paymentMethods = paymentMethods;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MutableState pointsText = this.pointsText;
        State settings = this.settings;
        return new SettingsLoader(this.loaded, settings, pointsText, this.minWithdrawText, this.paymentMethods, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SettingsLoader settingsLoader = (SettingsLoader) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        settingsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List tabTitles = AdminScreenKt.getAdminTabTitles();
        MutableState loaded = this.loaded;
        // Copies the stored settings into the edit fields only once.
        if (!((Boolean) loaded.getValue())) {
            State settings = this.settings;
            // For example, a getPointsPerRs of 10 becomes the text "10"; the minimum withdrawal
            // below is converted the same way.
            String points = String.valueOf(((AppSettings) settings.getValue()).getPointsPerRs());
            pointsText.setValue(points);
            String minWithdraw = String.valueOf(((AppSettings) settings.getValue()).getMinWithdrawalRs());
            minWithdrawText.setValue(minWithdraw);
            List<PaymentMethod> methods = ((AppSettings) settings.getValue()).getPaymentMethods();
            paymentMethods.setValue(methods);
            loaded.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
