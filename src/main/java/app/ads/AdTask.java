/*
 * A single Thunk type whose action depends on kind: it reports an unavailable ad to a rewarded
 * request, opens a launcher for image content, or reads a held number.
 */
package app.ads;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared callback body; [kind] selects what is done with [target].
public final class AdTask implements Function0 {
    public final int kind;
    public final Object target;

    public AdTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // The target must have the type that its kind expects, otherwise the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                ((RewardedRequest) this.target).onFailure.invoke(AdAvailability.UNAVAILABLE, "No ad is available right now.");
                return Unit.INSTANCE;
            case 1:
                ((ActivityResultLauncher) this.target).launch("image/*");
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 or 1 returns the holder's number as a float, so an Integer
                // 3 gives 3.0f.
                return ((Number) ((State) this.target).getValue()).floatValue();
        }
    }
}
