/*
 * Seeds the settings editor once. Invoking it creates a fresh loader with the same holders, runs
 * invokeSuspend directly and returns the unit value. invokeSuspend copies getPointsPerRs and
 * getMinWithdrawalRs as decimal strings, plus the payment method list, from the stored AppSettings
 * into the edit holders. It then marks loaded true, so later runs leave user edits alone.
 */
package app.ui.screens;

import com.renlaro.app.data.AppSettings;
import com.renlaro.app.data.PaymentMethod;

import java.util.List;

public final class SettingsLoader extends n4.i_2 implements u4.e_2 {
    public final I.f0_2 loaded;
    public final I.b1_2 settings;
    public final I.f0_2 pointsText;
    public final I.f0_2 minWithdrawText;
    public final I.f0_2 paymentMethods;

    public SettingsLoader(I.f0_2 loaded, I.f0_2 settings, I.f0_2 pointsText, I.f0_2 minWithdrawText, I.f0_2 paymentMethods, l4.d_2 completion) {
        super(2, completion);
        this.loaded = loaded;
        this.settings = settings;
        this.pointsText = pointsText;
        this.minWithdrawText = minWithdrawText;
        this.paymentMethods = paymentMethods;
    }

    @Override
    public final l4.d_2 create(Object value, l4.d_2 completion) {
        I.f0_2 pointsText = this.pointsText;
        // settings is kept as I.b1_2 but was set from an I.f0_2 constructor argument, so casting
        // it back here holds.
        I.f0_2 settings = (I.f0_2) this.settings;
        return new SettingsLoader(this.loaded, settings, pointsText, this.minWithdrawText, this.paymentMethods, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SettingsLoader settingsLoader = (SettingsLoader) this.create((F4.G_2) scope, (l4.d_2) completion);
        h4.p_2 unit = h4.p_2.a;
        settingsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m4.a_2 suspended = m4.a_2.COROUTINE_SUSPENDED;
        c2.e_2.D(obj);
        List tabTitles = AdminScreenKt.adminTabTitles;
        I.f0_2 loaded = this.loaded;
        // Copies the stored settings into the edit fields only once.
        if (!((Boolean) loaded.getValue())) {
            I.b1_2 settings = this.settings;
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
        return h4.p_2.a;
    }
}
