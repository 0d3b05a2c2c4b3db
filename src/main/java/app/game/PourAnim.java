/*
 * Immutable value for one pour: a source position, a target position, a color and a unit count.
 * PourAnimController keeps one of these as the pour in progress and scales units by the animation
 * progress. Equality and hashing cover all four fields.
 */
package app.game;

public final class PourAnim {
    public final int from;
    public final int to;
    public final int color;
    public final int units;

    public PourAnim(int from, int to, int color, int units) {
        this.from = from;
        this.to = to;
        this.color = color;
        this.units = units;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PourAnim)) {
            return false;
        }
        PourAnim that = (PourAnim) other;
        if (this.from != that.from) {
            return false;
        }
        if (this.to != that.to) {
            return false;
        }
        if (this.color != that.color) {
            return false;
        }
        return this.units == that.units;
    }

    @Override
    public final int hashCode() {
        // The hash folds from, to, color and units in order, with 31 as the step factor. These
        // are the same fields equals compares, so equal pours always hash alike.
        int result = Integer.hashCode(this.from) * 31;
        result = (Integer.hashCode(this.to) + result) * 31;
        result = (Integer.hashCode(this.color) + result) * 31;
        return Integer.hashCode(this.units) + result;
    }

    @Override
    public final String toString() {
        return "PourAnim(from=" + this.from + ", to=" + this.to + ", color=" + this.color + ", units=" + this.units + ")";
    }
}
