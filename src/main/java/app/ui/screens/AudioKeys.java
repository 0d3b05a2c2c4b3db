/*
 * Builds two shared Q.b_2 values at class load from the two audio contents in ScreenComposables.
 */
package app.ui.screens;

public abstract class AudioKeys {

    public static final Q.b_2 firstContent;
    public static final Q.b_2 secondContent;

    static {
        firstContent = new Q.b_2(-203717664, ScreenComposables.audioFirstContent, false);
        secondContent = new Q.b_2(-1485638455, ScreenComposables.audioSecondContent, false);
    }
}
