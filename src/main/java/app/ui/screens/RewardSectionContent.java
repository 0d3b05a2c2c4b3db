/*
 * Draws the rewards editor. Each call builds a new RewardsContent from the save callback, the
 * reward list and the coin and error states, with kind 2, wraps it under a fixed key and passes it
 * to Composables.ContentBox.
 */
package app.ui.screens;

import app.ui.util.Composables;

import java.util.List;

public final class RewardSectionContent implements u4.e_2 {
    public final u4.a_2 onSave;
    public final List rewards;
    public final I.f0_2 coinsState;
    public final I.f0_2 errorState;

    public RewardSectionContent(u4.a_2 thunk, List list, I.f0_2 mutableState, I.f0_2 mutableState2) {
        this.onSave = thunk;
        this.rewards = list;
        this.coinsState = mutableState;
        this.errorState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        I.r_2 composer = (I.r_2) obj;
        // When the low two bits of the flag word equal 2, as with 6, and composer.A() returns
        // true, drawing is skipped and composer.P() is called instead. Every other case draws.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.A()) {
            composer.P();
        } else {
            Composables.ContentBox(Q.c_2.c(297148658, new RewardsContent(this.onSave, this.rewards, this.coinsState, this.errorState, 2), composer), composer, 6);
        }
        return h4.p_2.a;
    }
}
