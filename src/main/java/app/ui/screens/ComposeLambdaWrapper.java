/*
 * Chooses what to compose by kind. Kind 0 wraps an AdminSectionContent over the two lists in first
 * and second inside Composables.ContentScaffold. Any other kind draws a game preview for the
 * HomeGame in first, using the palette of the profile held in second. first and second are plain
 * Objects, so values that do not match the kind make the casts throw.
 */
package app.ui.screens;

import app.ads2.AdminSectionContent;
import app.ui.util.Composables;
import com.renlaro.app.data.PlayerProfile;

import java.util.List;

public final class ComposeLambdaWrapper implements u4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ComposeLambdaWrapper(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        switch (this.kind) {
            case 0: {
                I.r_2 composer = (I.r_2)obj;
                // When the low two bits of flags equal 2, as with flags 6, and composer.A() is
                // true, only composer.P() runs and nothing is drawn.
                if((((Number)flags).intValue() & 3) == 2 && composer.A()) {
                    composer.P();
                }
                else {
                    Composables.ContentScaffold(Q.c_2.c(-1705087527, new AdminSectionContent(5, (List)this.first, (List)this.second), composer), composer, 6);
                }
                return h4.p_2.a;
            }
            default: {
                I.r_2 composer1 = (I.r_2)obj;
                if((((Number)flags).intValue() & 3) == 2 && composer1.A()) {
                    composer1.P();
                }
                else {
                    HomeGame homeGame = (HomeGame)this.first;
                    Composables.gamePreview(homeGame.game, 0.0f, Composables.getPalette(((PlayerProfile)((I.b1_2)this.second).getValue()).getSelectedTubeLook()), composer1, 0, 2);
                }
                return h4.p_2.a;
            }
        }
    }
}
