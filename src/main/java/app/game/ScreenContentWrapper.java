/*
 * Holds the arguments for one board render and, when invoked with a composer, passes them
 * unchanged to BlockEscapeKt.renderBoard. On every call the stored change flags are combined with
 * 1 and passed through I.d_2.Y, and the second invoke argument is ignored.
 */
package app.game;

public final class ScreenContentWrapper implements u4.e_2 {
    public final int $$changed;
    public final boolean joinResults;
    public final boolean isLoading;
    public final U.o_2 modifier;
    public final long columnIndex;

    public ScreenContentWrapper(long columnIndex, boolean joinResults, boolean isLoading, U.o_2 modifier, int columnsArg) {
        this.columnIndex = columnIndex;
        this.joinResults = joinResults;
        this.isLoading = isLoading;
        this.modifier = modifier;
        super();
        this.$$changed = columnsArg;
    }

    @Override
    public final Object invoke(Object $composer, Object p1) {
        BlockEscapeKt.renderBoard(this.columnIndex, this.joinResults, this.isLoading, this.modifier, (I.r_2) $composer, I.d_2.Y(this.$$changed | 1));
        return h4.p_2.a;
    }
}
