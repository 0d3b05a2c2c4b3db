/*
 * The app's colours: a dark purple night sky behind every screen, gold as the accent, and bright
 * game colours for buttons, blocks and badges. Every screen reads its colours from this object (or
 * from the top-level names in Color.kt, which point here), so each colour is written once. Several
 * names stand for one colour because the screens name it by role (Accent, accentColor, gold...).
 * Java reads a colour through its static getter, for example AppColors.primary(), as a long.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

object AppColors {

    // ─── Backgrounds: deep purple, lighter at the top ────────────────────────
    val BackgroundTop = Color(0xFF3B2A5E)
    val BackgroundMiddle = Color(0xFF241640)
    val BackgroundBottom = Color(0xFF160A33)
    val GradientTop = Color(0xFF4A3580)
    val GradientStart = GradientTop
    val GradientEnd = BackgroundMiddle
    val BoardTop = BackgroundTop
    val BoardBottom = BackgroundMiddle
    val DialogBackground = BackgroundMiddle

    // Cards and panels sit one step lighter than the background
    val CardBackground = Color(0xFF2C1D52)
    val CardDark = Color(0xFF1E1240)
    val CardBorder = Color(0xFF5A4690)
    val Surface = CardBackground
    @get:JvmName("surfaceColor") val surface = CardBackground
    val PanelBackground = CardBackground
    val panel = CardBackground
    val panelAlt = BackgroundTop
    val TileBackground = BackgroundTop
    val track = BackgroundTop
    val ProgressTrack = BackgroundTop
    val badgeBackground = BackgroundTop
    val SkeletonBase = Color(0xFFB9A6E8)
    val knobBorder = SkeletonBase
    val shadow = Color(0xFF000000)

    // Letter tiles and slots of the word game
    val TileGradientStart = Color(0xFF6A4FB0)
    val TileGradientEnd = GradientTop
    val TileBorderColor = Color(0xFF7A64C0)
    val SlotGradientEnd = CardBackground

    // ─── Gold accent ─────────────────────────────────────────────────────────
    val Accent = Color(0xFFFFC93C)
    @get:JvmName("accentLower") val accent = Accent
    @get:JvmStatic @get:JvmName("accentColor") val accentColor = Accent
    val Gold = Accent
    @get:JvmName("goldLower") val gold = Accent
    val GoldLight = Color(0xFFFFE08A)
    val GoldDark = Color(0xFFB8860B)
    val AccentGradientStart = GoldLight
    val AccentGradientEnd = Color(0xFFE09A00)
    val accentShade = Color(0xFFC98A00)
    val accentSecondary = Color(0xFFFF9F1C)
    val glow = Color(0xFFFFD966)
    val hubGlow = GoldLight
    val badgeBorder = Accent
    val badgeText = GoldLight
    val tint = Accent
    val ScorePopup = Accent
    val FilledLetter = Accent
    val ProgressFill = Accent
    val ProgressStart = GoldLight
    val ProgressEnd = AccentGradientEnd
    val ExitStart = GoldLight
    val ExitEnd = AccentGradientEnd
    val chartBarTop = GoldLight
    val chartBarMiddle = Accent
    val chartBarBottom = AccentGradientEnd
    val ringOuter = GoldDark
    val ringMiddle = Accent
    val ringInner = Color(0xFFFFF3D6)
    val Heading = Accent
    val Selected = Accent
    val bonusStart = Color(0xFFFFD54F)
    val bonusEnd = AccentGradientEnd
    val bonusBorder = ringInner

    // Dark text and marks drawn on gold
    val OnAccent = Color(0xFF2A1A00)
    val OnSelected = OnAccent
    val ExitArrow = OnAccent
    val buttonText = OnAccent
    val bonusText = OnAccent

    // ─── Game colours ────────────────────────────────────────────────────────
    val Primary = Color(0xFF7C4DFF)
    @get:JvmStatic @get:JvmName("primary") val primary = Color(0xFF9B6BFF)
    val primaryVariant = Color(0xFF3B1F7A)
    val PrimaryGradientStart = Color(0xFFA98BFF)
    val PrimaryGradientEnd = Color(0xFF5A2FD6)
    val Default = Primary
    val Secondary = Color(0xFF4DA6FF)
    @get:JvmStatic @get:JvmName("secondary") val secondary = Color(0xFFC9BFE8)
    val Tertiary = Color(0xFF2ED573)
    @get:JvmName("tertiaryLower") val tertiary = Tertiary
    val Background = Color(0xFF6B5B95)
    val Highlight = Color(0xFF29D3FF)
    @get:JvmName("highlightLower") val highlight = Highlight
    @get:JvmStatic @get:JvmName("HIGHLIGHT") val HIGHLIGHT = Highlight
    @get:JvmStatic @get:JvmName("highlightColor") val highlightColor = Highlight
    val Warning = Color(0xFFFF7A1A)
    val warningText = Color(0xFFFFB74D)
    val HintButton = Highlight
    val HammerButton = Warning
    val UndoButton = Primary
    val Neutral = Color(0xFF8A7BB0)
    @get:JvmName("neutralLower") val neutral = Neutral
    val Locked = Color(0xFF6B6B80)
    val TargetBlock = Color(0xFFFF4D4D)
    val Heart = Color(0xFFFF4D6D)
    val clipboardFill = Color(0xFFF5F0FF)
    val fletchingUpper = Heart
    val fletchingLower = Color(0xFFC81E4E)

    // ─── Status ──────────────────────────────────────────────────────────────
    val Success = Color(0xFF2EE06F)
    @get:JvmStatic @get:JvmName("successColor") val successColor = Success
    val Positive = Success
    val Done = Success
    val active = Success
    val claim = Success
    val Danger = Color(0xFFFF4D4D)
    @get:JvmName("dangerLower") val danger = Danger
    val DangerGradientEnd = Color(0xFFB3261E)
    val Error = Danger
    @get:JvmName("errorLower") val error = Danger
    @get:JvmStatic @get:JvmName("errorColor") val errorColor = Danger
    val closeButton = Danger

    // ─── Text on the dark background ─────────────────────────────────────────
    val TextPrimary = Color(0xFFF5F0FF)
    val title = Color.White
    val Label = secondary
    val LabelText = secondary
    val TextSecondary = secondary
    val secondaryText = secondary
    val TextMuted = Color(0xFFA898D0)
    val Muted = TextMuted
    @get:JvmName("mutedLower") val muted = TextMuted
    @get:JvmStatic @get:JvmName("mutedColor") val mutedColor = TextMuted
    val MutedText = TextMuted
    val TextDim = Color(0xFF8A7BB0)
}
