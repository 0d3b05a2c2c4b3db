/*
 * Builds a lookup table from each DuelOutcome constant's ordinal to a small case number, so code
 * can switch on plain ints. WIN through PENDING map to 1 through 5, and any other constant keeps
 * 0.
 */
package app.ui.screens;

import com.renlaro.app.data.DuelOutcome;

public abstract class DuelOutcomeOrdinalMap {

    public static final int[] $SwitchMap$com$renlaro$app$data$DuelOutcome = new int[DuelOutcome.values().length];

    static {
        // A NoSuchFieldError from a constant missing at run time is swallowed. That slot stays 0,
        // and the later assignments still run.
        try {
            $SwitchMap$com$renlaro$app$data$DuelOutcome[DuelOutcome.WIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renlaro$app$data$DuelOutcome[DuelOutcome.LOSS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renlaro$app$data$DuelOutcome[DuelOutcome.DRAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renlaro$app$data$DuelOutcome[DuelOutcome.REFUND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renlaro$app$data$DuelOutcome[DuelOutcome.PENDING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
