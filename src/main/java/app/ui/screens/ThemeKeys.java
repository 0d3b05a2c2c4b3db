/*
 * Builds two shared Q.b_2 values at class load from the two theme contents in SectionCardContent4.
 */
package app.ui.screens;

public abstract class ThemeKeys {

    public static final Q.b_2 firstContent;
    public static final Q.b_2 secondContent;

    static {
        firstContent = new Q.b_2(-419998756, SectionCardContent4.themeFirstContent, false);
        secondContent = new Q.b_2(1823477142, SectionCardContent4.themeSecondContent, false);
    }
}
