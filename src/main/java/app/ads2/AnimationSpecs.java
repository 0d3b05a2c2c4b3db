/*
 * Holds two Q.b_2 values built once at class load, each wrapping a ButtonContent constant under a
 * fixed integer key.
 */
package app.ads2;

public abstract class AnimationSpecs {
   public static final Q.b_2 emptyContent;
   public static final Q.b_2 okButtonContent;

   static {
      ButtonContent content = ButtonContent.EMPTY_CONTENT;
      emptyContent = new Q.b_2(1338023448, content, false);
      content = ButtonContent.OK_BUTTON;
      okButtonContent = new Q.b_2(1435114168, content, false);
   }
}
