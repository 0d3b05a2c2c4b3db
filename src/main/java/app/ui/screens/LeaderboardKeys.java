/*
 * Holds one shared Q.b_2, built once from ScreenComposables.leaderboardContent when the class
 * loads.
 */
package app.ui.screens;

public abstract class LeaderboardKeys {

    public static final Q.b_2 content;

    static {
        content = new Q.b_2(1433739716, ScreenComposables.leaderboardContent, false);
    }
}
