/*
 * Builds ten Q.b_2 wrappers once, at class initialization. Each wraps a shared singleton draw
 * callback with a fixed int key and false, so callers reuse the same wrapper rather than creating
 * one per use. Nine wrap SectionCardContent4 instances, and one wraps a ScreenComposables
 * instance.
 */
package app.ui.screens;

/**
 * The class is abstract with only static members, so it is never instantiated. The wrappers exist
 * once the static block has run.
 */
public abstract class ComposableLambdaCache {
    public static final Q.b_2 composableRowFour;
    public static final Q.b_2 composableValueFive;
    public static final Q.b_2 composableValueSix;
    public static final Q.b_2 composableValueSeven;
    public static final Q.b_2 composableValueEight;
    public static final Q.b_2 composableValueNine;
    public static final Q.b_2 composableTextTen;
    public static final Q.b_2 adminStatsSectionEleven;
    public static final Q.b_2 adminStatsSectionTwelve;
    public static final Q.b_2 appTextThirteen;

    static {
        SectionCardContent4 adEarningsSection = SectionCardContent4.adEarningsSection;
        // Field names and wrapped sections need not match, as with composableRowFour holding
        // adEarningsSection.
        composableRowFour = new Q.b_2(752463997, adEarningsSection, false);
        SectionCardContent4 autoPostingSection = SectionCardContent4.autoPostingSection;
        composableValueFive = new Q.b_2(1626279768, autoPostingSection, false);
        SectionCardContent4 noPlayersSection = SectionCardContent4.noPlayersSection;
        composableValueSix = new Q.b_2(850419912, noPlayersSection, false);
        SectionCardContent4 gameControlsSection = SectionCardContent4.gameControlsSection;
        composableValueSeven = new Q.b_2(716963786, gameControlsSection, false);
        SectionCardContent4 inviteMilestonesSection = SectionCardContent4.inviteMilestonesSection;
        composableValueEight = new Q.b_2(1523679934, inviteMilestonesSection, false);
        SectionCardContent4 noMilestonesSection = SectionCardContent4.noMilestonesSection;
        composableValueNine = new Q.b_2(-1608626237, noMilestonesSection, false);
        SectionCardContent4 cashOutSettingsSection = SectionCardContent4.cashOutSettingsSection;
        composableTextTen = new Q.b_2(1499005096, cashOutSettingsSection, false);
        ScreenComposables hintEasypaisa = ScreenComposables.hintEasypaisa;
        // adminStatsSectionEleven wraps ScreenComposables index 0, the case 0 hint-text callback,
        // not a stats section.
        adminStatsSectionEleven = new Q.b_2(1398383687, hintEasypaisa, false);
        SectionCardContent4 checkInRewardsSection = SectionCardContent4.checkInRewardsSection;
        adminStatsSectionTwelve = new Q.b_2(-503780506, checkInRewardsSection, false);
        SectionCardContent4 dailyMissionsSection = SectionCardContent4.dailyMissionsSection;
        appTextThirteen = new Q.b_2(-198190486, dailyMissionsSection, false);
    }
}
