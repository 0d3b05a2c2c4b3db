/*
 * Wraps the three PreviewComposable instances in Q.b_2 holders, each with its own fixed int key
 * and false, for reuse as button styles.
 */
package app.game;

public abstract class ButtonStyles {
    public static final Q.b_2 primaryStyle;
    public static final Q.b_2 secondaryStyle;
    public static final Q.b_2 dangerStyle;

    static {
        primaryStyle = new Q.b_2(906520309, PreviewComposable.primary, false);
        secondaryStyle = new Q.b_2(-1737675924, PreviewComposable.secondary, false);
        dangerStyle = new Q.b_2(-693887955, PreviewComposable.danger, false);
    }
}
