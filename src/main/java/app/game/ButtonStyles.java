/*
 * Wraps the three PreviewComposable instances in composable lambda holders, each with its own fixed int key
 * and false, for reuse as button styles.
 */
package app.game;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ButtonStyles {
    public static final ComposableLambda primaryStyle;
    public static final ComposableLambda secondaryStyle;
    public static final ComposableLambda dangerStyle;

    static {
        primaryStyle = ComposableLambdaKt.composableLambdaInstance(906520309, false, PreviewComposable.primary);
        secondaryStyle = ComposableLambdaKt.composableLambdaInstance(-1737675924, false, PreviewComposable.secondary);
        dangerStyle = ComposableLambdaKt.composableLambdaInstance(-693887955, false, PreviewComposable.danger);
    }
}
