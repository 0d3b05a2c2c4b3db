/*
 * Draws the admin configuration body. Each call builds the settings card body (SectionCardContent
 * kind 2, the tournament switch and prizes, over the two states), wraps it under a fixed key and
 * passes it to SectionCard.
 */
package app.ui.screens;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.ui.components.CardsKt;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AdminConfigContent implements Function2 {
    public final MainViewModel viewModel;
    /**
     * Both state fields are typed State but are always set from MutableState arguments, and the casts
     * in invoke depend on that.
     */
    public final State leftState;
    public final State rightState;

    public AdminConfigContent(MainViewModel mainViewModel, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = mainViewModel;
        this.leftState = mutableState;
        this.rightState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            final MutableState left = (MutableState) this.leftState;
            final MutableState right = (MutableState) this.rightState;
            Function3<ColumnScope, Composer, Integer, Unit> body = (scope, bodyComposer, changed) -> {
                SectionCardContentKt.SectionCardContent(scope, 2, left, right, bodyComposer, 0);
                return Unit.INSTANCE;
            };
            CardsKt.SectionCard((Function3) ComposableLambdaKt.rememberComposableLambda(-89437834, true, body, composer, 54), composer, 6);
        }
        return Unit.INSTANCE;
    }
}
