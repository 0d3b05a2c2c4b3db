/*
 * Scores a tap on one board cell, keyed by message, in a card game whose state sits in shared
 * holders. Play stops once either the flag in lost or the flag in feedback is true. The BoardItem
 * under that key is looked up in the lastCorrect map. By its kind, it either adds to the count in
 * settings or takes a heart from hearts. Both kinds set the shown label and its color, store the
 * key in lastWrong and raise the tap count in baseDir.
 */
package app.game;

import app.audio.SoundPlayer;
import app.ui.main.UiHelpers;
import app.ui.theme.AppColors;

import java.util.Map;

public final class ProcessMoveAction implements u4.a_2 {
    public final I.f0_2 lost;
    public final I.f0_2 feedback;
    public final I.f0_2 lastCorrect;
    public final I.f0_2 lastWrong;
    public final I.f0_2 lastCardTime;
    public final I.f0_2 state;
    public final I.f0_2 baseDir;
    public final I.f0_2 settings;
    public final I.f0_2 error;
    public final int message;
    public final I.f0_2 hearts;

    public ProcessMoveAction(int message, I.f0_2 won, I.f0_2 lost, I.f0_2 col, I.f0_2 row, I.f0_2 msg, I.f0_2 time, I.f0_2 correct, I.f0_2 result, I.f0_2 messageId, I.f0_2 details) {
        this.message = message;
        this.lost = won;
        this.feedback = lost;
        this.lastCorrect = col;
        this.lastWrong = row;
        this.lastCardTime = msg;
        this.state = time;
        this.baseDir = correct;
        this.settings = result;
        this.error = messageId;
        this.hearts = details;
        super();
    }

    @Override
    public final Object invoke() {
        final h4.p_2 result = h4.p_2.a;
        if ((Boolean) this.lost.getValue()) {
            return result;
        }
        if ((Boolean) this.feedback.getValue()) {
            return result;
        }
        Map map = (Map) this.lastCorrect.getValue();
        BoardItem item = (BoardItem) map.get(this.message);
        // A key with no item leaves every holder unchanged; otherwise the map is rewritten through
        // i4.A_2.z1 with this key before the item is scored.
        if (item != null) {
            this.lastCorrect.setValue(i4.A_2.z1(this.message, (Map) this.lastCorrect.getValue()));
            switch (item.kind.ordinal()) {
                case 0: {
                    SoundPlayer.playPop();
                    this.lastWrong.setValue(this.message);
                    this.lastCardTime.setValue("+10");
                    this.state.setValue(new b0.u_2(AppColors.successColor));
                    this.baseDir.setValue(((Number) this.baseDir.getValue()).intValue() + 1);
                    int correctCount = ((Number) this.settings.getValue()).intValue() + 1;
                    this.settings.setValue(correctCount);
                    int j = UiHelpers.getIntValue(this.error);
                    // The goal is twice the level read from error, with a floor of 1, plus 12:
                    // levels 0 and 1 need 14 correct taps and level 3 needs 18. Reaching it sets
                    // lost to true, which blocks later taps.
                    if (correctCount >= (j >= 1 ? j : 1) * 2 + 12) {
                        this.lost.setValue(Boolean.TRUE);
                    }
                    break;
                }
                case 1: {
                    SoundPlayer.playSound("error");
                    this.lastWrong.setValue(this.message);
                    this.lastCardTime.setValue("-1 HEART");
                    this.state.setValue(new b0.u_2(AppColors.errorColor));
                    this.baseDir.setValue(((Number) this.baseDir.getValue()).intValue() + 1);
                    int k = ((Number) this.hearts.getValue()).intValue() - 1;
                    // Hearts never drop below zero, and reaching zero sets feedback to true, which
                    // stops later taps.
                    if (k < 0) {
                        k = 0;
                    }
                    this.hearts.setValue(k);
                    if (k <= 0) {
                        this.feedback.setValue(Boolean.TRUE);
                    }
                    break;
                }
                default:
                    // Any kind other than the first two throws F4.y_2.
                    throw new F4.y_2();
            }
        }
        return result;
    }
}
