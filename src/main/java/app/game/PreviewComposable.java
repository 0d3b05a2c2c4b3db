/*
 * Provides three shared composable lambdas that each draw one icon at size 44, chosen by field: 0
 * draws the primary icon, 1 the secondary and 2 the danger icon.
 */
package app.game;

import androidx.compose.runtime.Composer;
import app.ui.util.Composables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewComposable implements Function2 {
    public static final PreviewComposable primary;
    public static final PreviewComposable danger;
    public static final PreviewComposable secondary;
    public final int field;

    static {
        primary = new PreviewComposable(0);
        secondary = new PreviewComposable(1);
        danger = new PreviewComposable(2);
    }

    public PreviewComposable(int target) {
        super();
        this.field = target;
    }

    @Override
    public final Object invoke(Object this_, Object use) {
        final Composer composer = (Composer) this_;
        // When the low two bits of the change flags equal 2 and composer.getSkipping() returns
        // true, drawing is skipped through composer.skipToGroupEnd(); otherwise the chosen icon is
        // drawn.
        if ((((Number) use).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            switch (this.field) {
                case 0:
                    Composables.PrimaryIcon(44, composer, 6);
                    break;
                case 1:
                    Composables.SecondaryIcon(44, composer, 6);
                    break;
                default:
                    Composables.DangerIcon(44, composer, 6);
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
