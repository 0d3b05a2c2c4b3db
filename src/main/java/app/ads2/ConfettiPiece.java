/*
 * Immutable value for one confetti particle, holding a position x and y0 plus speed, size, color,
 * spin and drift, with value-based equals, hashCode and toString.
 */
package app.ads2;

import androidx.compose.ui.graphics.Color;

public final class ConfettiPiece {
   public final float x;
   public final float y0;
   public final float speed;
   public final float size;
   public final Color color;
   public final float spin;
   public final float drift;

   /**
    * Arguments follow the field order exactly, unlike BurstPiece, whose constructor puts spin
    * before color.
    */
   public ConfettiPiece(float x, float y0, float speed, float size, Color color, float spin, float drift) {
      this.x = x;
      this.y0 = y0;
      this.speed = speed;
      this.size = size;
      this.color = color;
      this.spin = spin;
      this.drift = drift;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ConfettiPiece)) {
         return false;
      } else {
         ConfettiPiece piece = (ConfettiPiece)other;
         float mine = this.x;
         float theirs = piece.x;
         // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so a piece
         // at x 0.0f and one at -0.0f are unequal, which matches their different Float.hashCode
         // values.
         if (Float.compare(mine, theirs) != 0) {
            return false;
         } else {
            mine = this.y0;
            theirs = piece.y0;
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
                        mine = this.drift;
                        theirs = piece.drift;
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
      }
   }

   @Override
   public final int hashCode() {
      // The hash begins with Float.hashCode(x) times 31 and folds in y0, speed, size, color and
      // spin in that order through hashCode helpers with 31 as the factor, adding drift's hash last, so
      // equal pieces hash alike.
      int result = (Float.hashCode(this.y0) + Float.hashCode(this.x) * 31) * 31;
      result = (Float.hashCode(this.speed) + result) * 31;
      result = (Float.hashCode(this.size) + result) * 31;
      result = (this.color.hashCode() + result) * 31;
      result = (Float.hashCode(this.spin) + result) * 31;
      return Float.hashCode(this.drift) + result;
   }

   @Override
   public final String toString() {
      String colorText = this.color.toString();
      return "ConfettiPiece(x=" + this.x + ", y0=" + this.y0 + ", speed=" + this.speed + ", size=" + this.size + ", color=" + colorText + ", spin=" + this.spin + ", drift=" + this.drift + ")";
   }
}
