/*
 * Top-level names of the theme colours, for screens that import a colour by itself rather than
 * through AppColors. Each one is an AppColors colour under the name its screen uses; only the few
 * colours no AppColors member carries (the dashboard mode cards, the happy-hour banner, the gift
 * ribbon, the Google button ink) are written here.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

// Gold accent
val Accent = AppColors.Accent
val AccentColor = AppColors.Accent
val AccentSecondary = AppColors.accentSecondary
val Gold = AppColors.Gold
val GoldLight = AppColors.GoldLight
val GoldDark = AppColors.GoldDark
val CoinColor = AppColors.Accent
val CoinText = AppColors.Accent
val PrizeColor = AppColors.Accent
val BadgeAccent = AppColors.Accent
val CardBorderColor = AppColors.Accent
val TitleColor = AppColors.Accent
val SectionTitleColor = AppColors.Accent
val HappyHourTitleColor = AppColors.GoldLight
val OnAccent = AppColors.OnAccent
val OnAccentColor = AppColors.OnAccent
val SelectedTabText = AppColors.OnAccent
val Highlight = AppColors.Highlight
val HighlightColor = AppColors.Highlight
val OnHighlight = AppColors.OnAccent
val TubeLooksTint = AppColors.Highlight

// Backgrounds and cards
val CardBackground = AppColors.CardBackground
val CardSurface = AppColors.CardBackground
val CardDark = AppColors.CardDark
val PanelBackground = AppColors.PanelBackground
val BadgeBackground = AppColors.BackgroundBottom
val TileGradientStart = AppColors.TileGradientStart
val TileGradientEnd = AppColors.TileGradientEnd
val TileBorderColor = AppColors.TileBorderColor

// Buttons and game colours
val PrimaryColor = AppColors.Primary
val SecondaryColor = AppColors.Secondary
val Secondary = AppColors.Secondary
val TertiaryColor = AppColors.Tertiary
val ButtonColor = AppColors.Primary
val ButtonPrimary = AppColors.Primary
val ButtonSecondary = AppColors.Secondary
val ButtonUndo = AppColors.UndoButton
val Slate = Color(0xFF5A5F7A)
val Ribbon = Color(0xFFE53950)
val HeartColor = AppColors.Heart
val MapCardColor = Color(0xFF2ED573)
val DuelCardColor = Color(0xFFFF4D6D)
val FruitsCardColor = Color(0xFFFF8F00)
val HappyHourGradientStart = Color(0xFFFFB703)

// Status
val Green = AppColors.Success
val GreenDark = Color(0xFF1E6E3F)
val Danger = AppColors.Danger
val AlertColor = AppColors.Danger
val StatusColor = AppColors.warningText

// Text
val TextPrimary = AppColors.TextPrimary
val TextLight = AppColors.TextPrimary
val TextSecondary = AppColors.TextSecondary
val SecondaryTextColor = AppColors.TextSecondary
val LabelColor = AppColors.TextPrimary
val TextMuted = AppColors.TextMuted
val Muted = AppColors.TextMuted
val MutedText = AppColors.TextMuted
val SubtleText = AppColors.TextMuted
val TextSubtle = AppColors.TextMuted
val HintColor = AppColors.TextMuted
val Ink600 = Color(0xFF3C3650)
