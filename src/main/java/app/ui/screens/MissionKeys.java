/*
 * Builds five shared Q.b_2 values when the class loads. Each pairs its own fixed integer key with
 * one of the five mission contents from ScreenComposables and the flag false.
 */
package app.ui.screens;

public abstract class MissionKeys {

    public static final Q.b_2 firstContent;
    public static final Q.b_2 secondContent;
    public static final Q.b_2 thirdContent;
    public static final Q.b_2 fourthContent;
    public static final Q.b_2 fifthContent;

    static {
        firstContent = new Q.b_2(-979527955, ScreenComposables.missionFirstContent, false);
        secondContent = new Q.b_2(-1011265435, ScreenComposables.missionSecondContent, false);
        thirdContent = new Q.b_2(-1546216100, ScreenComposables.missionThirdContent, false);
        fourthContent = new Q.b_2(1329427165, ScreenComposables.missionFourthContent, false);
        fifthContent = new Q.b_2(908041177, ScreenComposables.missionFifthContent, false);
    }
}
