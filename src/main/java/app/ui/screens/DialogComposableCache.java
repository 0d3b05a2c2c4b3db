/*
 * Creates four Q.b_2 wrappers once, at class initialization, each with a fixed key and false. Two
 * wrap SectionCardContent4 singletons, and two wrap the ScreenComposables hint callbacks at
 * indices 1 and 2.
 */
package app.ui.screens;

public abstract class DialogComposableCache {
    public static final Q.b_2 composableSectionTitle;
    public static final Q.b_2 composableSectionSubtitle;
    public static final Q.b_2 composableSectionHeader;
    public static final Q.b_2 composableSectionItem;

    static {
        SectionCardContent4 noPaymentMethodsSection = SectionCardContent4.noPaymentMethodsSection;
        composableSectionTitle = new Q.b_2(1974960565, noPaymentMethodsSection, false);
        ScreenComposables hintWallet = ScreenComposables.hintWallet;
        // Despite their names, composableSectionSubtitle and composableSectionHeader hold the
        // wallet and amount hint callbacks.
        composableSectionSubtitle = new Q.b_2(1289423785, hintWallet, false);
        ScreenComposables hintAmount = ScreenComposables.hintAmount;
        composableSectionHeader = new Q.b_2(992421796, hintAmount, false);
        SectionCardContent4 cashOutRequestsSection = SectionCardContent4.cashOutRequestsSection;
        composableSectionItem = new Q.b_2(-1399813828, cashOutRequestsSection, false);
    }
}
