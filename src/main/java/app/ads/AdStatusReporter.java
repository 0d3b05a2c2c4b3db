/*
 * Lets one Thunk class stand in for several failure callbacks: when invoked, it passes a fixed
 * status and a user-facing message to a two-argument callback, then returns Unit.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Reports a fixed failure status and message to the callback; [kind] selects which one.
public final class AdStatusReporter implements Function0 {
    public final Function2 callback;
    public final int kind;

    public AdStatusReporter(Function2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 4 and 6 and any unlisted value report UNAVAILABLE; kinds 1 and 5 report BUSY
        // because an ad is showing; kinds 2 and 3 report BUSY because one is loading.
        switch (this.kind) {
            case 0:
                this.callback.invoke(AdAvailability.UNAVAILABLE, "No ad is available right now.");
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(AdAvailability.BUSY, "An ad is already showing. Try again in a moment.");
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(AdAvailability.BUSY, "An ad is already loading.");
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(AdAvailability.BUSY, "An ad is already loading.");
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(AdAvailability.UNAVAILABLE, "No ad is available right now.");
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(AdAvailability.BUSY, "An ad is already showing. Try again in a moment.");
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke(AdAvailability.UNAVAILABLE, "No ad is available right now.");
                return Unit.INSTANCE;
            // Unknown kinds fall back to the unavailable message instead of throwing, so the
            // callback is reached whatever kind was given.
            default:
                this.callback.invoke(AdAvailability.UNAVAILABLE, "No ad is available right now.");
                return Unit.INSTANCE;
        }
    }
}
