/*
 * Holds a text, a long timer value and change flags, and on invoke draws them with
 * UiHelpers.PulsingText. The flags are combined with 1 and passed through I.d_2.Y, and the second
 * argument is ignored.
 */
package app.game;

import app.ui.main.UiHelpers;

public final class TextRenderer implements u4.e_2 {
    public final long timer;
    public final int $$changed;
    public final String text;

    public TextRenderer(String text, long timer, int changed) {
        this.text = text;
        this.timer = timer;
        super();
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object this_, Object use) {
        final I.r_2 composer = (I.r_2) this_;
        UiHelpers.PulsingText(this.text, this.timer, composer, I.d_2.Y(this.$$changed | 1));
        return h4.p_2.a;
    }
}
