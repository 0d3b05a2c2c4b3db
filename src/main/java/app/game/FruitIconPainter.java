package app.game;

import app.ui.compose.GameScreens;
import app.ui.main.UiHelpers;
import app.ui.theme.AppColors;
import app.ui.util.Composables;
import app.util.MathUtils;

/**
 * Canvas draw callback that paints a block icon in layers: a shadow strip, a slanted top face, a
 * right side face, the front body with an upper band, a white gloss bar and an outline. When
 * shadowed is true, it adds a white arrow on the front. Every size scales from the canvas width
 * and height.
 */
public final class FruitIconPainter implements u4.c_2 {
    public final long color;
    public final boolean highlighted;
    public final boolean shadowed;

    public FruitIconPainter(long color, boolean highlighted, boolean shadowed) {
        this.color = color;
        this.highlighted = highlighted;
        this.shadowed = shadowed;
    }

    @Override
    public final Object invoke(Object obj) {
        d0.d_2 d = (d0.d_2)obj;
        float w = androidx.datastore.preferences.protobuf.P_2.d(d, "$this$Canvas");
        float h = a0.f_2.b(d.d());
        // For example, on a 100 by 80 canvas r is 12.8, so the shadow strip is 5.76 tall and the
        // front face starts 11.52 down.
        float r = Math.min(w, h) * 0.16f;
        long shadowC = b0.u_2.b(0.28f, b0.u_2.b);
        float shadowH = r * 0.45f;
        // Shadow under the box
        d0.d_2.H(d, shadowC, GameScreens.packFloats(0.08f * w, h - shadowH), MathUtils.packSize(0.84f * w, shadowH), null, 120);

        float top = r * 0.9f;
        // The body fills the height left after the top offset and a bottom margin of 0.4 r: 80 -
        // 11.52 - 5.12 = 63.36 in that example.
        float bodyH = h - top - r * 0.4f;

        // Top face
        b0.i_2 sf = b0.N_2.h();
        float bx = w * 0.06f;
        float by = 0.06f * h + top;
        sf.f(bx, by);
        float depth = 0.6f * r;
        float lift = r * 0.35f;
        float liftedTop = top - lift;
        sf.e(bx + depth, liftedTop);
        float rightX = 0.94f * w;
        float rightBackX = depth + rightX;
        sf.e(rightBackX, liftedTop);
        sf.e(rightX, by);
        sf.c();
        long baseC = this.color;
        d0.d_2.l(d, sf, Composables.lerpColor(0.45f, baseC), null, 60);
        // Right side face
        b0.i_2 rf = b0.N_2.h();
        rf.f(rightX, by);
        rf.e(rightBackX, liftedTop);
        // The side face reuses the top face's back corner (rightBackX, liftedTop), so the two
        // faces meet without a gap.
        float bottom = top + bodyH;
        rf.e(rightBackX, bottom - lift);
        rf.e(rightX, bottom);
        rf.c();
        d0.d_2.l(d, rf, Composables.lerpColor(-0.35f, baseC), null, 60);

        long origin = GameScreens.packFloats(bx, top);
        float bodyW = w * 0.88f;
        d0.d_2.G(d, baseC, origin, MathUtils.packSize(bodyW, bodyH), UiHelpers.packFloatPair(12f, 12f), null, 240);
        // The band shares the body's origin and corners, covers 45 percent of its height, and is
        // drawn after the body so it sits on top.
        d0.d_2.G(d, Composables.lerpColor(0.35f, baseC), GameScreens.packFloats(bx, top), MathUtils.packSize(bodyW, bodyH * 0.45f), UiHelpers.packFloatPair(12f, 12f), null,
                240);

        long white = b0.u_2.c;
        d0.d_2.G(d, b0.u_2.b(0.4f, white), GameScreens.packFloats(0.14f * w, top + 5f), MathUtils.packSize(w * 0.45f, 7f),
                UiHelpers.packFloatPair(4f, 4f), null, 240);
        boolean highlighted = this.highlighted;
        long edgeC = highlighted ? AppColors.HIGHLIGHT : Composables.lerpColor(-0.55f, baseC);
        long edgeOrigin = GameScreens.packFloats(bx, top);
        long edgeSize = MathUtils.packSize(bodyW, bodyH);
        long corner = UiHelpers.packFloatPair(12f, 12f);
        d0.h_2 stroke = new d0.h_2(highlighted ? 6f : 3.5f, 0f, 0, 0, null, 30);
        // The outline is drawn after every fill, so no fill covers it. Highlighted blocks get
        // width 6 instead of 3.5.
        d0.d_2.G(d, edgeC, edgeOrigin, edgeSize, corner, stroke, 224);

        if (this.shadowed) {
            // Arrow marker on the front face
            float cx = 0.5f * w;
            float cy = bodyH * 0.52f + top;
            // For example, on 100 by 80, s is 24, so the tail sits 16.8 left of center, the stem
            // is 6.72 on each side, and the tip is 18 right.
            float s = Math.min(w, h) * 0.3f;
            b0.i_2 arrow = b0.N_2.h();
            float tailX = cx - 0.7f * s;
            float stem = s * 0.28f;
            float stemTop = cy - stem;
            arrow.f(tailX, stemTop);
            float headX = 0.15f * s + cx;
            arrow.e(headX, stemTop);
            float head = 0.62f * s;
            arrow.e(headX, cy - head);
            arrow.e(s * 0.75f + cx, cy);
            arrow.e(headX, head + cy);
            float stemBottom = cy + stem;
            arrow.e(headX, stemBottom);
            arrow.e(tailX, stemBottom);
            arrow.c();
            d0.d_2.l(d, arrow, white, null, 60);
        }

        return h4.p_2.a;
    }
}
