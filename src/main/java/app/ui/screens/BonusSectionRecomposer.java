/*
 * A re-entry callback that redraws a bonus section with the label, delay, modifier, content,
 * dismiss action and changed flags captured when it was built. It has no variant: every call
 * forwards the same values to BonusScreens.BonusSection with the low bit of the flags set.
 */
package app.ui.screens;

import bonus.BonusScreens;
import composable.ComposableLambda;
import functions.BinaryAction;
import functions.Thunk;
import runtime.ComposeUpdater;
import runtime.Composer;
import ui.Modifier;
import app.util.Unit;

public final class BonusSectionRecomposer implements BinaryAction {
    public final Thunk $onDismiss;
    public final int $$changed;
    /**
     * The field is typed as BinaryAction but is set from a ComposableLambda. invoke casts it back,
     * so only a ComposableLambda belongs here.
     */
    public final BinaryAction $content;
    public final long $delayMillis;
    public final String $label;
    public final Modifier $modifier;

    public BonusSectionRecomposer(String str, long j7, Modifier modifier, ComposableLambda composableLambda, Thunk thunk, int i) {
        this.$label = str;
        this.$delayMillis = j7;
        this.$modifier = modifier;
        this.$content = composableLambda;
        this.$onDismiss = thunk;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Calling getClass on the second argument throws if it is null. Its value is otherwise not
        // read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed = ComposeUpdater.updateChangedFlags(this.$$changed | 1);
        Thunk onDismiss = this.$onDismiss;
        ComposableLambda content = (ComposableLambda) this.$content;
        BonusScreens.BonusSection(this.$label, this.$delayMillis, this.$modifier, content, onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
