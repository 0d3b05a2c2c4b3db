/*
 * Holds one shared Q.b_2, built once from SectionCardContent4.luckyDrawSection when the class
 * loads.
 */
package app.ui.screens;

public abstract class ShopKeys {

    public static final Q.b_2 content;

    static {
        content = new Q.b_2(-1083481614, SectionCardContent4.luckyDrawSection, false);
    }
}
