/*
 * Redraws a player card by calling AdminScreenKt.PlayerCard again with the profile, dismiss
 * callback and flag words captured at construction, taking the composer from the first argument.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import com.renlaro.app.data.PlayerProfile;

public final class PlayerProfileContent implements Function2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final PlayerProfile profile;
    public final Function0 onDismiss;

    public PlayerProfileContent(PlayerProfile playerProfile, Function0 thunk, int i, int i2) {
        this.profile = playerProfile;
        this.onDismiss = thunk;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The second argument is unboxed only as an Integer check. Bit 0 of changedFlags is then
        // forced on, so 6 reaches updateChangedFlags as 7.
        AdminScreenKt.PlayerCard(this.profile, this.onDismiss, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
