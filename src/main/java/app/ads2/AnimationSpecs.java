/*
 * Holds two ComposableLambda values built once at class load, each wrapping a ButtonContent constant under a
 * fixed integer key.
 */
package app.ads2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class AnimationSpecs {
   public static final ComposableLambda emptyContent;
   public static final ComposableLambda okButtonContent;

   static {
      Object content = ButtonContent.INSTANCE.getEMPTY_CONTENT();
      emptyContent = ComposableLambdaKt.composableLambdaInstance(1338023448, false, content);
      content = ButtonContent.INSTANCE.getOK_BUTTON();
      okButtonContent = ComposableLambdaKt.composableLambdaInstance(1435114168, false, content);
   }
}
