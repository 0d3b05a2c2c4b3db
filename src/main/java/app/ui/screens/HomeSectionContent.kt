/*
 * Draws one of three home-screen sections, chosen by sectionKind, from two shared animated states
 * whose value types depend on that kind. Kind 0 shows the player's coin balance and the exchange
 * rates. Kind 1 shows a spinner canvas with a logo and a loading percentage. Any other kind shows
 * the last lucky-draw winner. Each branch first decides whether it may skip, then opens every
 * layout node with the same sequence (start node, create or reuse it, set policy, locals, key hash
 * and modifier) and closes the nodes with endGroup in reverse order of opening.
 */
package app.ui.screens

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.datastore.preferences.protobuf.OutlineHelpers
import animation.AnimationTrack
import app.ads2.SpinnerDraw
import app.ui.home.HomeScreens
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.util.Composables
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.PlayerProfile
import drawing.CanvasLayout
import font.FontWeightValue
import graphics.Color2
import layout.Arrangement
import layout.BoxLayouts
import layout.ColumnLayouts
import layout.RowLayouts
import layout.SectionScope
import layout.Spacers
import material.Text
import node.NodeUpdaters
import runtime.AnimatedValueState
import runtime.Applier
import runtime.Composer
import runtime.NodeUpdater
import runtime.RememberSentinel
import textstyle.TextAlignment
import ui.Alignments
import ui.ModifierCompanion
import ui.ModifierUtils

/**
 * Both states are read through value on every invoke and cast per branch: kind 0 expects
 * PlayerProfile and AppSettings, kind 1 an AnimationTrack and a Number, other kinds
 * LuckyDrawConfig and PlayerProfile, so a value of another type throws ClassCastException.
 */
class HomeSectionContent(
    @JvmField val primaryState: AnimatedValueState,
    @JvmField val secondaryState: AnimatedValueState,
    @JvmField val sectionKind: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p1 is the layout scope (only kind 1 uses it), p2 the Composer and p3 the changed-flags
     * number; every path returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val secondary = secondaryState
        val primary = primaryState
        val modifier = ModifierCompanion.instance
        when (sectionKind) {
            0 -> {
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                // Skipping needs the masked flags to equal exactly 16 and the composer to allow
                // it; flags 16 give 16 and may skip, while flags 17 give 17 and always recompose.
                if ((changedFlags and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignments.centerVertically
                    // The balance section is a row: a balance icon, a 12-wide gap, then a column
                    // of three text lines.
                    val rowPolicy = RowLayouts.rowMeasurePolicy(Arrangement.start, centerVertically, composer, 48)
                    val rowKeyHash = composer.compressionKey
                    val rowLocals = composer.currentFrame()
                    val rowModifier = ModifierUtils.materialize(composer, modifier)
                    val factory = NodeUpdaters.constructor
                    // Computed once and checked again before each node, so a composer whose
                    // applier is not an Applier is reported at every node start.
                    val validApplier = composer.applier is Applier
                    if (!validApplier) {
                        NodeUpdater.invalidApplier()
                    }
                    composer.startNode()
                    // A node is created only on first insertion; on recomposition the existing
                    // node is reused and only its properties are updated below.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    NodeUpdater.set(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = NodeUpdaters.setLocals
                    NodeUpdater.set(composer, rowLocals, setLocals)
                    val setKeyHash = NodeUpdaters.setCompositeKeyHash
                    // The key hash is written only on insertion or when the remembered value
                    // differs, which avoids redundant node updates.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        OutlineHelpers.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = NodeUpdaters.setModifier
                    NodeUpdater.set(composer, rowModifier, setModifier)
                    Composables.balanceIcon(48, 6, 2, composer, null)
                    Spacers.spacer(composer, SizeKt.width(modifier, 12f))
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.top, Alignments.start, composer, 0)
                    val columnKeyHash = composer.compressionKey
                    val columnLocals = composer.currentFrame()
                    val columnModifier = ModifierUtils.materialize(composer, modifier)
                    if (!validApplier) {
                        NodeUpdater.invalidApplier()
                    }
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        OutlineHelpers.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, columnModifier, setModifier)
                    val labelSize = HomeScreens.packIntSize(13)
                    val normal = FontWeightValue.normal
                    Text("YOUR BALANCE", null, AppColors.primary, labelSize, null, normal, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
                    // A profile with 250 coins renders as "250 points".
                    val balance = "${(primary.value as PlayerProfile).coins} points"
                    val balanceSize = HomeScreens.packIntSize(26)
                    val bold = FontWeightValue.bold
                    Text(balance, null, Color2.tint, balanceSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                    // With pointsPerRs 100 and minWithdrawalRs 50 this gives "100 points = Rs 1  •
                    // Minimum withdrawal Rs 50".
                    val rates = StringBuilder().apply {
                        append((secondary.value as AppSettings).pointsPerRs)
                        append(" points = Rs 1  \u2022  Minimum withdrawal Rs ")
                        append((secondary.value as AppSettings).minWithdrawalRs)
                    }.toString()
                    val ratesSize = HomeScreens.packIntSize(13)
                    Text(rates, null, AppColors.secondary, ratesSize, null, normal, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                    // The first endGroup closes the inner column and the second closes the row,
                    // mirroring the order in which the nodes were opened.
                    composer.endGroup(true)
                    composer.endGroup(true)
                }
                return Unit
            }
            1 -> {
                val scope = p1 as SectionScope
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                // Fold in whether the scope changed before deciding to skip
                val flags = if ((changedFlags and 6) == 0) changedFlags or (if (composer.changed(scope)) 4 else 2) else changedFlags
                // Recomposition is skipped only when the masked flags equal 18; with flags 16 and
                // an unchanged scope the fold gives 18, but a changed scope gives 20, whose masked
                // value 16 forces recomposition.
                if ((flags and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The outer column fills the width, has 32 of padding and is adapted through
                    // the section scope before it is materialized.
                    val outerModifier = SectionScope.scopedModifier(scope, PaddingKt.padding(SizeKt.fillMaxWidth(modifier, 1.0f), 32f))
                    val centerHorizontally = Alignments.centerHorizontally
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangement.center, centerHorizontally, composer, 54)
                    val columnKeyHash = composer.compressionKey
                    val columnLocals = composer.currentFrame()
                    val columnModifier = ModifierUtils.materialize(composer, outerModifier)
                    val factory = NodeUpdaters.constructor
                    val validApplier = composer.applier is Applier
                    if (!validApplier) {
                        NodeUpdater.invalidApplier()
                    }
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = NodeUpdaters.setLocals
                    NodeUpdater.set(composer, columnLocals, setLocals)
                    val setKeyHash = NodeUpdaters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        OutlineHelpers.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = NodeUpdaters.setModifier
                    NodeUpdater.set(composer, columnModifier, setModifier)
                    // A 248-square box stacks the spinner canvas and the logo, both centered.
                    val boxSizeModifier = SizeKt.size(modifier, 248f)
                    val boxPolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val boxKeyHash = composer.compressionKey
                    val boxLocals = composer.currentFrame()
                    val boxModifier = ModifierUtils.materialize(composer, boxSizeModifier)
                    if (!validApplier) {
                        NodeUpdater.invalidApplier()
                    }
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, boxPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        OutlineHelpers.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, boxModifier, setModifier)
                    val fillMaxSize: FillElement = SizeKt.FillWholeMaxSize
                    // The draw callback is cached in a replaceable group. A new SpinnerDraw is
                    // built only when primary has changed or nothing has been stored yet, so
                    // ordinary recompositions reuse the same lambda.
                    composer.startReplaceableGroup(2117282754)
                    val primaryChanged = composer.changed(primary)
                    var remembered = composer.rememberedValue()
                    if (primaryChanged || remembered === RememberSentinel.empty) {
                        remembered = SpinnerDraw(primary as AnimationTrack, 7)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onDraw = remembered as (Any?) -> Any?
                    composer.endGroup(false)
                    // The canvas fills the whole box and calls the remembered callback to draw.
                    CanvasLayout.canvas(fillMaxSize, onDraw, composer, 6)
                    Composables.loadingLogo(150, 48, composer, null)
                    // This closes the box, so the spacer and the loading text below become
                    // children of the outer column.
                    composer.endGroup(true)
                    Spacers.spacer(composer, SizeKt.height(modifier, 36f))
                    // The progress value is scaled to a percentage and truncated by toInt: 0.456
                    // becomes 45.6, then 45, shown as "LOADING 45%".
                    val loadingText = "LOADING " + ((secondary.value as Number).toFloat() * 100).toInt() + "%"
                    val typography = AppTypography.base
                    val loadingStyle = AppTypography.styled(17, AppColors.accent)
                    Text(loadingText, null, 0L, 0L, null, null, null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null, loadingStyle, composer, 0, 0, 65022)
                    // This closes the outer column opened at the start of this branch.
                    composer.endGroup(true)
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                // Same skip rule as kind 0: the masked flags must be exactly 16.
                if ((changedFlags and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val centerHorizontally = Alignments.centerHorizontally
                    val top = Arrangement.top
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(top, centerHorizontally, composer, 48)
                    val columnKeyHash = composer.compressionKey
                    val columnLocals = composer.currentFrame()
                    val columnModifier = ModifierUtils.materialize(composer, modifier)
                    val factory = NodeUpdaters.constructor
                    val validApplier = composer.applier is Applier
                    if (!validApplier) {
                        NodeUpdater.invalidApplier()
                    }
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = NodeUpdaters.setLocals
                    NodeUpdater.set(composer, columnLocals, setLocals)
                    val setKeyHash = NodeUpdaters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        OutlineHelpers.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = NodeUpdaters.setModifier
                    NodeUpdater.set(composer, columnModifier, setModifier)
                    // The title and the 10-unit gap appear for every draw state; only the content
                    // below them varies.
                    Composables.sectionTitle("LAST DRAW WINNER", 18, AppColors.secondary, null, 0, composer, 438, 24)
                    val gap = 10f
                    Spacers.spacer(composer, SizeKt.height(modifier, gap))
                    // The branches are tested in order, so a blank lastDrawId shows the no-draw
                    // message even when winner fields are filled in.
                    if ((primary.value as LuckyDrawConfig).lastDrawId.isBlank()) {
                        // Each branch uses its own replaceable-group key, so switching between
                        // branches replaces that branch's slots instead of reusing them.
                        composer.startReplaceableGroup(-1844924141)
                        val messageSize = HomeScreens.packIntSize(14)
                        val normal = FontWeightValue.normal
                        Text("No draw has happened yet \u2014 the first winner could be you!", null, AppColors.muted, messageSize, null, normal, null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 130514)
                        composer.endGroup(false)
                    } else if ((primary.value as LuckyDrawConfig).lastWinnerUid.isBlank()) {
                        composer.startReplaceableGroup(-1844578119)
                        val messageSize = HomeScreens.packIntSize(14)
                        val normal = FontWeightValue.normal
                        Text("The last draw had no tickets, so no prize was paid.", null, AppColors.muted, messageSize, null, normal, null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 130514)
                        composer.endGroup(false)
                    } else {
                        // Only when both the draw id and the winner uid are non-blank: an avatar,
                        // a gap, then a column with the winner's name and summary, inside a row.
                        composer.startReplaceableGroup(-1844223479)
                        val centerVertically = Alignments.centerVertically
                        val rowPolicy = RowLayouts.rowMeasurePolicy(Arrangement.start, centerVertically, composer, 48)
                        val rowKeyHash = composer.compressionKey
                        val rowLocals = composer.currentFrame()
                        val rowModifier = ModifierUtils.materialize(composer, modifier)
                        if (!validApplier) {
                            NodeUpdater.invalidApplier()
                        }
                        composer.startNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        NodeUpdater.set(composer, rowPolicy, setMeasurePolicy)
                        NodeUpdater.set(composer, rowLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            OutlineHelpers.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        NodeUpdater.set(composer, rowModifier, setModifier)
                        Composables.winnerAvatar(36, null, composer, 6)
                        Spacers.spacer(composer, SizeKt.width(modifier, gap))
                        val detailsPolicy = ColumnLayouts.columnMeasurePolicy(top, Alignments.start, composer, 0)
                        val detailsKeyHash = composer.compressionKey
                        val detailsLocals = composer.currentFrame()
                        val detailsModifier = ModifierUtils.materialize(composer, modifier)
                        if (!validApplier) {
                            NodeUpdater.invalidApplier()
                        }
                        composer.startNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        NodeUpdater.set(composer, detailsPolicy, setMeasurePolicy)
                        NodeUpdater.set(composer, detailsLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != detailsKeyHash) {
                            OutlineHelpers.setCompositeKeyHash(detailsKeyHash, composer, detailsKeyHash, setKeyHash)
                        }
                        NodeUpdater.set(composer, detailsModifier, setModifier)
                        val lastWinnerName = (primary.value as LuckyDrawConfig).lastWinnerName
                        // A blank stored name falls back to "Player".
                        val winnerName = if (lastWinnerName.isBlank()) "Player" else lastWinnerName
                        val nameSize = HomeScreens.packIntSize(19)
                        val bold = FontWeightValue.bold
                        Text(winnerName, null, Color2.tint, nameSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                        val lastWinnerPrize = (primary.value as LuckyDrawConfig).lastWinnerPrize
                        val lastWinnerTickets = (primary.value as LuckyDrawConfig).lastWinnerTickets
                        val lastTotalTickets = (primary.value as LuckyDrawConfig).lastTotalTickets
                        // A prize of 500 with 3 of 20 tickets gives "Won 500 points with 3 of 20
                        // tickets".
                        val summary = StringBuilder().apply {
                            append("Won ")
                            append(lastWinnerPrize)
                            append(" points with ")
                            append(lastWinnerTickets)
                            append(" of ")
                            append(lastTotalTickets)
                            append(" tickets")
                        }.toString()
                        val summarySize = HomeScreens.packIntSize(13)
                        val normal = FontWeightValue.normal
                        Text(summary, null, AppColors.muted, summarySize, null, normal, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                        // These close the details column and then the row, so the congratulation
                        // line below sits in the outer column under the row.
                        composer.endGroup(true)
                        composer.endGroup(true)
                        // The line appears only when the last winner's uid equals the current
                        // player's uid; the winner uid is already known to be non-blank here.
                        if ((primary.value as LuckyDrawConfig).lastWinnerUid == (secondary.value as PlayerProfile).uid) {
                            // The value returned here becomes the font size of the congratulation
                            // text.
                            val youSize = OutlineHelpers.spacerThenFontSize(modifier, 8f, composer, 15)
                            Text("That was YOU \u2014 congratulations!", null, AppColors.highlight, youSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
                        }
                        // This closes the winner branch's replaceable group.
                        composer.endGroup(false)
                    }
                    // This closes the outer column opened at the top of this branch, after
                    // whichever draw-state branch ran.
                    composer.endGroup(true)
                }
                return Unit
            }
        }
    }
}
