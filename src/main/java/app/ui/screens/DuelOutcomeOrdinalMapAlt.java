/*
 * Holds a second, separate table from DuelOutcome ordinals to switch case numbers: WIN is 1, LOSS
 * 2, DRAW 3, REFUND 4 and PENDING 5. Any ordinal not assigned below stays 0.
 */
package app.ui.screens;

import com.renlaro.app.data.DuelOutcome;

public abstract class DuelOutcomeOrdinalMapAlt {

    public static final int[] $SwitchMap$com$renlaro$app$data$DuelOutcome = new int[DuelOutcome.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant skips only
        // that slot.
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
