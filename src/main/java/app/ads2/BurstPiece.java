/*
 * Immutable value for one particle of a burst, holding angle, speed, size, color and spin, with
 * value-based equals, hashCode and toString.
 */
package app.ads2;

import androidx.compose.ui.graphics.Color;

public final class BurstPiece {
   public final float angle;
   public final float speed;
   public final float size;
   public final Color color;
   public final float spin;

   /**
    * The constructor takes spin before color, unlike the field order and toString, so callers must
    * pass arguments in this order.
    */
   public BurstPiece(float angle, float speed, float size, float spin, Color color) {
      this.angle = angle;
      this.speed = speed;
      this.size = size;
      this.color = color;
      this.spin = spin;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BurstPiece)) {
         return false;
      } else {
         BurstPiece piece = (BurstPiece)other;
         float mine = this.angle;
         float theirs = piece.angle;
         // Float.compare is used instead of ==, so NaN matches NaN and 0.0f differs from -0.0f, in
         // step with Float.hashCode.
         if (Float.compare(mine, theirs) != 0) {
            return false;
         } else {
            mine = this.speed;
            theirs = piece.speed;
            if (Float.compare(mine, theirs) != 0) {
               return false;
            } else {
               mine = this.size;
               theirs = piece.size;
               if (Float.compare(mine, theirs) != 0) {
                  return false;
               } else if (!this.color.equals(piece.color)) {
                  return false;
               } else {
                  mine = this.spin;
                  theirs = piece.spin;
                  if (Float.compare(mine, theirs) != 0) {
                     return false;
                  } else {
                     return true;
                  }
               }
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash starts from Float.hashCode(angle) times 31 and folds in speed, size and color in
      // field order through hashCode helpers with 31 as the factor, then adds spin's hash last.
      int result = (Float.hashCode(this.speed) + Float.hashCode(this.angle) * 31) * 31;
      result = (Float.hashCode(this.size) + result) * 31;
      result = (this.color.hashCode() + result) * 31;
      return Float.hashCode(this.spin) + result;
   }

   @Override
   public final String toString() {
      String colorText = this.color.toString();
      return "BurstPiece(angle=" + this.angle + ", speed=" + this.speed + ", size=" + this.size + ", color=" + colorText + ", spin=" + this.spin + ")";
   }
}
