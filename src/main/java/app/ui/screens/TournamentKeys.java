/*
 * Holds one shared Q.b_2, built once from ScreenComposables.tournamentContent when the class
 * loads.
 */
package app.ui.screens;

public abstract class TournamentKeys {

    public static final Q.b_2 content;

    static {
        content = new Q.b_2(1206444636, ScreenComposables.tournamentContent, false);
    }
}
