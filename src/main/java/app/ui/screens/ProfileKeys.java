/*
 * Holds one shared Q.b_2, built once from SectionCardContent4.profileContent when the class loads.
 */
package app.ui.screens;

public abstract class ProfileKeys {

    public static final Q.b_2 content;

    static {
        content = new Q.b_2(-1504846886, SectionCardContent4.profileContent, false);
    }
}
