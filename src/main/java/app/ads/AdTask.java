/*
 * A single Thunk type whose action depends on kind: it reports an unavailable ad to a rewarded
 * request, opens a launcher for image content, or reads a held number.
 */
package app.ads;

import app.util.Unit;
import functions.Thunk;
import launcher.ResultLauncher;
import support.ValueHolder;

// Shared callback body; [kind] selects what is done with [target].
public final class AdTask implements Thunk {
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
                ((RewardedRequest) this.target).onFailure.invoke(RewardStatus.UNAVAILABLE, "No ad is available right now.");
                return Unit.INSTANCE;
            case 1:
                ((ResultLauncher) this.target).launch("image/*");
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 or 1 returns the holder's number as a float, so an Integer
                // 3 gives 3.0f.
                return ((Number) ((ValueHolder) this.target).getValue()).floatValue();
        }
    }
}
