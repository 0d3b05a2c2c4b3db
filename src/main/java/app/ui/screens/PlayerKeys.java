/*
 * Holds one shared Q.b_2, built once from ScreenComposables.playerContent when the class loads.
 */
package app.ui.screens;

public abstract class PlayerKeys {

    public static final Q.b_2 content;

    static {
        content = new Q.b_2(-1414684181, ScreenComposables.playerContent, false);
    }
}
