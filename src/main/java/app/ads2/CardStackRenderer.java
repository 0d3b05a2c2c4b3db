/*
 * Draws a container of stacked colored layers onto a canvas when invoked with a DrawScope. Each
 * item's integer value picks a palette color for one slot, and the fraction empties slots from the
 * top of the stack down. Optional badge fields add a poured layer with a curved stream, drops and
 * ripples. Drawing runs in a fixed order so later layers cover earlier ones: a translucent
 * backdrop in the outline shape, the gradient segments from the bottom up, a rim and rising
 * bubbles at the stack surface, the pour, gloss highlights, and last the outline stroked as a
 * border whose color and width follow selected and dimmed.
 */
package app.ads2;

import animation.AnimatedValueState;
import collections.EmptyList;
import collections.ListUtils;
import app.util.Unit;
import drawing.DrawScope;
import drawing.Stroke;
import functions.StringCallback;
import geometry.RoundRect;
import geometry.SizeUtils;
import graphics.Brushes;
import graphics.Color2;
import graphics.Colors;
import graphics.Path;
import graphics.PathBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import math.MathUtils;
import app.ui.compose.GameScreens;
import shading.ColorMath;
import state.ValueState;
import theme.AppColors;
import app.ui.main.UiHelpers;

/**
 * Every input is a final field, so one instance draws the same picture on each call except for the
 * bubble phase, which is read from pulse every time.
 */
public final class CardStackRenderer implements StringCallback {
    public final List items;
    /**
     * Number of slots to empty, counted back from the last item and clamped to [0, item count];
     * 1.5 with three items clears the last slot and halves the middle one.
     */
    public final float fraction;
    /**
     * Looked up with each item's value modulo its size; it must not be empty whenever a segment is
     * tall enough to draw, or the integer remainder by zero throws ArithmeticException.
     */
    public final List palette;
    public final boolean showHighlight;
    public final Color2 badge;
    /**
     * Height of the poured layer in slot units; at 0.01 or below nothing is poured. It also sets
     * the phase of the drops and ripples.
     */
    public final float badgeLevel;
    /**
     * The stream with its drops and ripples is drawn only when this is set.
     */
    public final boolean leftAligned;
    /**
     * Picks where the stream starts: at 22% of the width when set, at 78% otherwise.
     */
    public final boolean rightSide;
    public final boolean selected;
    public final boolean dimmed;
    public final AnimatedValueState pulse;

    public CardStackRenderer(List items, float fraction, List palette,
           boolean showHighlight, Color2 badge, float badgeLevel, boolean leftAligned,
           boolean rightSide, boolean selected, boolean dimmed, ValueState pulse) {
        this.items = items;
        this.fraction = fraction;
        this.palette = palette;
        this.showHighlight = showHighlight;
        this.badge = badge;
        this.badgeLevel = badgeLevel;
        this.leftAligned = leftAligned;
        this.rightSide = rightSide;
        this.selected = selected;
        this.dimmed = dimmed;
        this.pulse = (AnimatedValueState) pulse;
    }

    /**
     * Casts the argument to DrawScope, so any other type throws ClassCastException, and returns
     * Unit.INSTANCE once everything is drawn.
     */
    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        float width = androidx.datastore.preferences.protobuf.P_2.d(drawScope, "$this$Canvas");
        float height = SizeUtils.getHeight(drawScope.getSize());
        // The top 5.5% of the height is a band covered by the white cap drawn at the end. The rest
        // splits into four equal slot heights, so four full items fill the container.
        float top = height * 0.055F;
        float innerHeight = height - top;
        float unitHeight = innerHeight / 4.0F;
        // Segments and the pour are inset by 7% of the width on each side so the backdrop shows
        // around them.
        float inset = width * 0.07F;
        // Only the bottom corners get the large 0.42-width radius. The same path is filled here as
        // a backdrop and stroked again at the end as the border.
        Path outline = Colors.newPath();
        long topLeftCorner = UiHelpers.packFloatPair(8.0F, 8.0F);
        long topRightCorner = UiHelpers.packFloatPair(8.0F, 8.0F);
        float bottomRadius = 0.42F * width;
        long bottomLeftCorner = UiHelpers.packFloatPair(bottomRadius, bottomRadius);
        long bottomRightCorner = UiHelpers.packFloatPair(bottomRadius, bottomRadius);
        PathBuilder.addRoundRect(outline, new RoundRect(0.0F, top, width, height, topLeftCorner, topRightCorner,
                bottomRightCorner, bottomLeftCorner));
        DrawScope.drawPath(drawScope, outline, Color2.withAlpha(0.22F, Color2.WHITE), null, 60);
        List items = this.items;
        int count = items.size();
        List levels;
        if (count <= 0) {
            levels = EmptyList.EMPTY;
        } else {
            // Every slot starts full; the fraction empties slots from the last one backwards.
            float remaining = MathUtils.clamp(this.fraction, 0.0F, count);
            ArrayList list = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                list.add(Float.valueOf(1.0F));
            }
            // Walks back from the last index and takes up to one unit of remaining per slot: three
            // items with fraction 1.5 give levels [1, 0.5, 0].
            count--;
            float step;
            for (; remaining > 0.0F && count >= 0; remaining -= step, count--) {
                step = Math.min(remaining, 1.0F);
                list.set(count, MathUtils.clamp(1.0F - step, 0.0F, 1.0F));
            }
            levels = list;
        }
        float bottom = top + innerHeight;
        long segmentColor = Color2.DEFAULT;
        // Scans from the end for the highest slot taller than one pixel; after previous(),
        // nextIndex() is that slot's index. Only that segment gets rounded top corners, and -1
        // means no segment is visible.
        ListIterator iterator = levels.listIterator(levels.size());
        int topIndex;
        while (true) {
            if (!iterator.hasPrevious()) {
                topIndex = -1;
                break;
            }
            if (((Number) iterator.previous()).floatValue() * unitHeight > 1.0F) {
                topIndex = iterator.nextIndex();
                break;
            }
        }
        int itemCount = items.size();
        // surface ends as the top y of the highest drawn segment and stays -1 when nothing is
        // drawn. segmentColor likewise keeps the last drawn color for the rim.
        float surface = -1.0F;
        float segmentBottom = bottom;
        for (int index = 0; index < itemCount; index++) {
            float segmentHeight = ((Number) levels.get(index)).floatValue() * unitHeight;
            // Segments of one pixel or less are skipped without moving segmentBottom, so any
            // segment above rests directly on the last one drawn.
            if (!(segmentHeight <= 1.0F)) {
                float segmentTop = segmentBottom - segmentHeight;
                int colorIndex = ((Number) items.get(index)).intValue();
                List palette = this.palette;
                segmentColor = ((Color2) palette.get(colorIndex % palette.size())).value;
                // The bottom segment follows the rounded base with a radius a little under the
                // outline's. Only the topmost visible segment gets soft top corners.
                float topCorner = index == topIndex ? 6.0F : 0.0F;
                float bottomCorner = index == 0 ? 0.38F * width : 0.0F;
                Path segmentPath = Colors.newPath();
                long segmentTopLeft = UiHelpers.packFloatPair(topCorner, topCorner);
                long segmentTopRight = UiHelpers.packFloatPair(topCorner, topCorner);
                long segmentBottomLeft = UiHelpers.packFloatPair(bottomCorner, bottomCorner);
                long segmentBottomRight = UiHelpers.packFloatPair(bottomCorner, bottomCorner);
                PathBuilder.addRoundRect(segmentPath, new RoundRect(inset, segmentTop, width - inset, segmentBottom,
                        segmentTopLeft, segmentTopRight, segmentBottomRight, segmentBottomLeft));
                // The gradient runs from a +0.35 lerp of the color at the segment top, through the
                // base color, to a -0.25 lerp at the bottom.
                Color2[] colors = new Color2[3];
                long lighter = ColorMath.lerpColor(0.35F, segmentColor);
                colors[0] = new Color2(lighter);
                colors[1] = new Color2(segmentColor);
                long darker = ColorMath.lerpColor(-0.25F, segmentColor);
                colors[2] = new Color2(darker);
                DrawScope.drawPathWithBrush(drawScope, segmentPath,
                        Brushes.verticalGradient(ListUtils.listOf(colors), segmentTop, segmentBottom, 8), 0.0F, null, 60);
                segmentBottom = segmentTop;
                surface = segmentBottom;
            }
        }
        // The rim band and the arc highlight sit on the stack surface and are drawn only when at
        // least one segment was drawn.
        if (surface >= 0.0F) {
            long rimColor = ColorMath.lerpColor(0.45F, segmentColor);
            long rimOffset = GameScreens.packFloats(inset, surface - 2.0F);
            float innerWidth = width - 2 * inset;
            DrawScope.drawRect(drawScope, rimColor, rimOffset, MathUtils.sizeOf(innerWidth, 10.0F), null, 120);
            DrawScope.drawArc(drawScope, Color2.withAlpha(0.45F, Color2.WHITE), 180.0F, 180.0F, false,
                    GameScreens.packFloats(inset + 2.0F, surface - 3.0F), MathUtils.sizeOf(innerWidth - 4.0F, 8.0F),
                    new Stroke(2.0F, 0.0F, 1, 0, null, 26), 832);
        }
        if (this.showHighlight && !items.isEmpty() && surface >= 0.0F) {
            // Rising bubbles, staggered by a third of the pulse cycle each.
            List positions = ListUtils.listOf(new Float[]{0.3F, 0.52F, 0.72F});
            for (int index = 0; index < 3; index++) {
                float phase = ((Number) pulse.getValue()).floatValue();
                float offset = index;
                // Each bubble rises from bottom to surface as progress goes from 0 to 1 and fades
                // as it climbs; with phase 0.8 the third bubble sits at (0.66 + 0.8) % 1 = 0.46.
                float progress = (0.33F * offset + phase) % 1.0F;
                DrawScope.drawCircle(drawScope, Color2.withAlpha((1.0F - progress) * 0.55F, Color2.WHITE), 2.5F + offset * 0.8F,
                        GameScreens.packFloats(((Number) positions.get(index)).floatValue() * width,
                                bottom - (bottom - surface) * progress), null, 120);
            }
        }
        Color2 badge = this.badge;
        if (badge != null) {
            float level = this.badgeLevel;
            if (level > 0.01F) {
                // The pour starts on top of items.size() full slots, whatever the fraction is:
                // with two items and unit height 25 it is top + 50.
                float pourBottom = (4 - items.size()) * unitHeight + top;
                // The pour is level slot units tall, capped at the space above plus one unit, and
                // its top never rises above top; level 0.5 with unit 25 gives a 12.5-pixel layer.
                float pourTop = MathUtils.coerceAtLeast(
                        pourBottom - MathUtils.coerceAtMost(level * unitHeight, pourBottom - top + unitHeight), top);
                Path pourPath = Colors.newPath();
                long pourTopLeft = UiHelpers.packFloatPair(5.0F, 5.0F);
                long pourTopRight = UiHelpers.packFloatPair(5.0F, 5.0F);
                long pourBottomLeft = UiHelpers.packFloatPair(0.0F, 0.0F);
                long pourBottomRight = UiHelpers.packFloatPair(0.0F, 0.0F);
                PathBuilder.addRoundRect(pourPath, new RoundRect(inset, pourTop, width - inset, pourBottom,
                        pourTopLeft, pourTopRight, pourBottomRight, pourBottomLeft));
                // Same three-stop gradient as the segments, but with +0.4 and -0.2 lerps of the
                // badge color.
                Color2[] colors = new Color2[3];
                long badgeValue = badge.value;
                long lighter = ColorMath.lerpColor(0.4F, badgeValue);
                colors[0] = new Color2(lighter);
                colors[1] = badge;
                long darker = ColorMath.lerpColor(-0.2F, badgeValue);
                colors[2] = new Color2(darker);
                DrawScope.drawPathWithBrush(drawScope, pourPath,
                        Brushes.verticalGradient(ListUtils.listOf(colors), pourTop, pourBottom, 8), 0.0F, null, 60);
                long rimColor = ColorMath.lerpColor(0.45F, badgeValue);
                // rimTop also anchors the ripple outlines drawn below.
                float rimTop = pourTop - 2.0F;
                DrawScope.drawRect(drawScope, rimColor, GameScreens.packFloats(inset, rimTop),
                        MathUtils.sizeOf(width - 2 * inset, 10.0F), null, 120);
                if (leftAligned) {
                    // Stream drawn as a quadratic curve from the side of the top down to the surface.
                    float streamStartY = top + 2.0F;
                    boolean rightSide = this.rightSide;
                    float streamStartX = (rightSide ? 0.22F : 0.78F) * width;
                    float controlX = width * (rightSide ? 0.3F : 0.7F);
                    float controlY = (streamStartY + pourTop) / 2.0F;
                    float streamEndX = width * 0.5F;
                    float streamEndY = pourTop + 4.0F;
                    if (streamEndY > streamStartY) {
                        Path stream = Colors.newPath();
                        stream.moveTo(streamStartX, streamStartY);
                        stream.quadraticTo(controlX, controlY, streamEndX, streamEndY);
                        DrawScope.drawPath(drawScope, stream, ColorMath.lerpColor(0.3F, badgeValue),
                                new Stroke(width * 0.2F, 0.0F, 1, 0, null, 26), 52);
                        // Drops ride the stream using the quadratic Bézier weights (1−t)², 2(1−t)t
                        // and t², half a cycle apart; level 0.4 gives progress 0.68 and (0.5 +
                        // 0.68) % 1 = 0.18.
                        for (int index = 0; index < 2; index++) {
                            float progress = (index * 0.5F + 1.7F * level) % 1.0F;
                            long dropColor = ColorMath.lerpColor(0.4F, badgeValue);
                            float inverse = 1.0F - progress;
                            float startWeight = inverse * inverse;
                            float controlWeight = inverse * 2.0F * progress;
                            float endWeight = progress * progress;
                            DrawScope.drawCircle(drawScope, dropColor, width * 0.12F,
                                    GameScreens.packFloats(endWeight * streamEndX + (controlWeight * controlX + startWeight * streamStartX),
                                            endWeight * streamEndY + (controlWeight * controlY + startWeight * streamStartY)),
                                    null, 120);
                        }
                        // Two ripple outlines at the rim widen as progress advances, at two cycles
                        // per level unit, and fade out as progress nears 1.
                        for (int index = 0; index < 2; index++) {
                            float progress = (index * 0.5F + level * 2.0F) % 1.0F;
                            long rippleColor = Color2.withAlpha((1.0F - progress) * 0.5F, Color2.WHITE);
                            float spread = progress * width;
                            DrawScope.drawRect(drawScope, rippleColor,
                                    GameScreens.packFloats(streamEndX - (spread * 0.12F + 0.25F * width), rimTop),
                                    MathUtils.sizeOf(spread * 0.24F + streamEndX, 8.0F),
                                    new Stroke(2.0F, 0.0F, 0, 0, null, 30), 104);
                        }
                    }
                }
            }
        }
        // The highlights come after the contents so they lie on top: a vertical gloss strip at 16%
        // of the width, the white cap across the top band overhanging by 2 pixels on each side,
        // and a thin line just beneath it.
        long white = Color2.WHITE;
        long glossColor = Color2.withAlpha(0.35F, white);
        long glossOffset = GameScreens.packFloats(0.16F * width, top + 6.0F);
        long glossSize = MathUtils.sizeOf(0.1F * width, innerHeight - 14.0F);
        float glossRadius = 0.05F * width;
        DrawScope.drawRoundRect(drawScope, glossColor, glossOffset, glossSize, UiHelpers.packFloatPair(glossRadius, glossRadius),
                null, 240);
        DrawScope.drawRoundRect(drawScope, white, GameScreens.packFloats(-2.0F, 0.0F), MathUtils.sizeOf(width + 4.0F, top),
                UiHelpers.packFloatPair(6.0F, 6.0F), null, 240);
        DrawScope.drawRoundRect(drawScope, Color2.withAlpha(0.55F, white), GameScreens.packFloats(0.14F * width, top + 2.0F),
                MathUtils.sizeOf(width * 0.72F, 3.0F), UiHelpers.packFloatPair(2.0F, 2.0F), null, 240);
        boolean selected = this.selected;
        boolean dimmed = this.dimmed;
        // Selected takes precedence over dimmed, and either state thickens the border from 3 to 5
        // pixels.
        long borderColor = selected ? AppColors.primary : dimmed ? AppColors.secondary : Color2.withAlpha(0.75F, white);
        Stroke stroke = new Stroke(!selected && !dimmed ? 3.0F : 5.0F, 0.0F, 0, 0, null, 30);
        DrawScope.drawPath(drawScope, outline, borderColor, stroke, 52);
        return Unit.INSTANCE;
    }
}
