/*
 * Value holder for one firework burst: centre point, start time, colour, streak count and reach.
 * Equality and hashing cover all six fields, and colours are compared and printed through Color
 * rather than as raw longs.
 */
package app.ads2;

import androidx.compose.ui.graphics.Color;

public final class FireworkBurst {
   public final float cx;
   public final float cy;
   public final float startT;
   public final Color color;
   /**
    * Compared with plain int equality and mixed into the hash after the colour.
    */
   public final int streaks;
   public final float reach;

   public FireworkBurst(float cx, float cy, float startT, Color color, int streaks, float reach) {
      this.cx = cx;
      this.cy = cy;
      this.startT = startT;
      this.color = color;
      this.streaks = streaks;
      this.reach = reach;
   }

   @Override
   public boolean equals(Object data) {
      if (this == data) {
         return true;
      }
      if (!(data instanceof FireworkBurst)) {
         return false;
      }
      FireworkBurst other = (FireworkBurst) data;
      // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so equality is
      // bitwise-strict for the float fields.
      if (Float.compare(this.cx, other.cx) != 0) {
         return false;
      }
      if (Float.compare(this.cy, other.cy) != 0) {
         return false;
      }
      if (Float.compare(this.startT, other.startT) != 0) {
         return false;
      }
      // The colour is compared through Color.equals, not ==, so equality follows that
      // class's notion of colour sameness.
      if (!this.color.equals(other.color)) {
         return false;
      }
      if (this.streaks != other.streaks) {
         return false;
      }
      if (Float.compare(this.reach, other.reach) != 0) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // The fields feed the hash in declaration order, each step given 31, and reach's
      // Float.hashCode is added last. Bursts that are equal under equals therefore get the same
      // hash.
      int hash = (Float.hashCode(this.cy) + Float.hashCode(this.cx) * 31) * 31;
      int i = (this.color.hashCode() + (Float.hashCode(this.startT) + hash) * 31) * 31;
      hash = (Integer.hashCode(this.streaks) + i) * 31;
      return hash + Float.hashCode(this.reach);
   }

   @Override
   public String toString() {
      // The colour is rendered through Color.toString instead of as the raw long.
      return "FireworkBurst(cx=" + this.cx + ", cy=" + this.cy + ", startT=" + this.startT + ", color=" + this.color + ", streaks=" + this.streaks + ", reach=" + this.reach + ")";
   }
}
