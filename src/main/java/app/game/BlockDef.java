/*
 * Immutable description of a sliding block: its row, column, length, whether it lies horizontally,
 * and whether it is the target block. Equality and hashing cover all five fields. withPosition
 * gives a moved copy, so callers move a block by replacing it, not by changing it.
 */
package app.game;

public final class BlockDef {
    public final int row;
    public final int col;
    public final int len;
    public final boolean horizontal;
    public final boolean isTarget;

    public BlockDef(int row, int col, int len, boolean horizontal, boolean isTarget) {
        this.row = row;
        this.col = col;
        this.len = len;
        this.horizontal = horizontal;
        this.isTarget = isTarget;
    }

    /**
     * Only the position changes. For example, a horizontal block of length 2 at (2, 0) moved to
     * (2, 3) keeps len 2, horizontal true and its target flag.
     */
    public BlockDef withPosition(int newRow, int newCol) {
        return new BlockDef(newRow, newCol, this.len, this.horizontal, this.isTarget);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BlockDef)) return false;
        BlockDef that = (BlockDef) other;
        return this.row == that.row &&
               this.col == that.col &&
               this.len == that.len &&
               this.horizontal == that.horizontal &&
               this.isTarget == that.isTarget;
    }

    @Override
    public int hashCode() {
        // The hash folds row, col, len, horizontal and isTarget in order with 31 as the factor,
        // the same fields equals checks.
        int result = Integer.hashCode(row) * 31;
        result = (Integer.hashCode(col) + result) * 31;
        result = (Boolean.hashCode(horizontal) + (Integer.hashCode(len) + result) * 31) * 31;
        return Boolean.hashCode(isTarget) + result;
    }

    @Override
    public String toString() {
        return "BlockDef(row=" + row + ", col=" + col + ", len=" + len + ", horizontal=" + horizontal + ", isTarget=" + isTarget + ")";
    }
}
