/*
 * Builds four shared Q.b_2 values at class load. Each has its own fixed integer key, one of the
 * four currency contents from ScreenComposables and the flag false.
 */
package app.ui.screens;

public abstract class CurrencyKeys {

    public static final Q.b_2 firstContent;
    public static final Q.b_2 secondContent;
    public static final Q.b_2 thirdContent;
    public static final Q.b_2 fourthContent;

    static {
        firstContent = new Q.b_2(-1882057472, ScreenComposables.currencyFirstContent, false);
        secondContent = new Q.b_2(1531083527, ScreenComposables.currencySecondContent, false);
        thirdContent = new Q.b_2(-190349441, ScreenComposables.currencyThirdContent, false);
        fourthContent = new Q.b_2(1408709726, ScreenComposables.currencyFourthContent, false);
    }
}
