/*
 * Forwards a composition call to one of two screens: variant 0 draws GameScreens.levelMapScreen
 * and any other variant draws PaddingModifiers.missionsScreen. Both receive the same controller,
 * click action, content and the composer passed in.
 */
package app.ui.screens;

import app.ui.compose.GameScreens;
import app.ui.panels.PaddingModifiers;
import app.viewmodel.MainViewModel;

public final class ScreenContentWrapper implements u4.e_2 {
    public final int variant;
    public final MainViewModel controller;
    public final u4.a_2 onClick;
    public final u4.c_2 content;
    public final int changed;

    public ScreenContentWrapper(MainViewModel controller, u4.a_2 onClick, u4.c_2 content, int changed, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.onClick = onClick;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        int variant = this.variant;
        I.r_2 composer = (I.r_2) obj;
        ((Integer) flags).intValue();
        switch (variant) {
            case 0: {
                // Bit 0 is forced on before I.d_2.Y, so a changed of 4 becomes 5 and a changed of
                // 5 stays 5.
                int updated = I.d_2.Y(this.changed | 1);
                u4.a_2 onClick = this.onClick;
                u4.c_2 content = this.content;
                GameScreens.levelMapScreen(this.controller, onClick, content, composer, updated);
                return h4.p_2.a;
            }
            default: {
                int updated = I.d_2.Y(this.changed | 1);
                u4.a_2 onClick = this.onClick;
                u4.c_2 content = this.content;
                PaddingModifiers.missionsScreen(this.controller, onClick, content, composer, updated);
                return h4.p_2.a;
            }
        }
    }
}
