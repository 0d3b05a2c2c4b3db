/*
 * Redraws a player card by calling AdminScreenKt.PlayerCard again with the profile, dismiss
 * callback and flag words captured at construction, taking the composer from the first argument.
 */
package app.ui.screens;

import com.renlaro.app.data.PlayerProfile;

public final class PlayerProfileContent implements u4.e_2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final PlayerProfile profile;
    public final u4.a_2 onDismiss;

    public PlayerProfileContent(PlayerProfile playerProfile, u4.a_2 thunk, int i, int i2) {
        this.profile = playerProfile;
        this.onDismiss = thunk;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The second argument is unboxed only as an Integer check. Bit 0 of changedFlags is then
        // forced on, so 6 reaches I.d_2.Y as 7.
        AdminScreenKt.PlayerCard(this.profile, this.onDismiss, (I.r_2) obj, I.d_2.Y(this.changedFlags | 1), this.defaultFlags);
        return h4.p_2.a;
    }
}
