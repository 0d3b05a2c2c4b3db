/*
 * Holds one shared Q.b_2, built once from SectionCardContent4.walletContent when the class loads.
 */
package app.ui.screens;

public abstract class WalletKeys {

    public static final Q.b_2 content;

    static {
        content = new Q.b_2(-915043324, SectionCardContent4.walletContent, false);
    }
}
