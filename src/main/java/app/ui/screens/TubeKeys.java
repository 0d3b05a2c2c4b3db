/*
 * Holds one shared Q.b_2, built once from ScreenComposables.tubeContent when the class loads.
 */
package app.ui.screens;

public abstract class TubeKeys {

    public static final Q.b_2 content;

    static {
        content = new Q.b_2(-451118556, ScreenComposables.tubeContent, false);
    }
}
