/*
 * Paints a gift-tag style label into a DrawScope. Every dimension is scaled from the canvas width
 * and height, so the drawing stretches with its bounds. The layers go down in order: a translucent
 * shadow strip, two shaded side faces giving depth, the rounded body, a lighter upper highlight, a
 * translucent accent bar, and a darker outline. The white bold text is then drawn through the
 * native Android canvas, centred over the body. Later layers paint over earlier ones, so
 * reordering the calls changes what is visible.
 */
package app.ads2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.datastore.preferences.protobuf.P_2;
import app.ui.callbacks.StringCallback;
import app.ui.draw.DrawScope;
import app.ui.draw.Stroke;
import app.ui.geometry.SizeUtils;
import app.ui.graphics.Color2;
import app.ui.graphics.Colors;
import app.ui.graphics.NativeCanvas;
import app.ui.graphics.Path;
import app.ui.units.SizeUnits;
import app.ui.util.Composables;
import app.util.Unit;
import app.util.bits.FloatBits;
import app.util.math.MathUtils;

public final class FireworkLabelDrawer implements StringCallback {
   /**
    * Base colour. Every other shade is derived from it with lerpColor, using positive amounts for
    * lighter faces and negative amounts for darker ones.
    */
   public final long color;
   public final float sizeDp;
   /**
    * The text must be non-null, because its length is read when measuring bounds.
    */
   public final String label;

   public FireworkLabelDrawer(long color, float sizeDp, String label) {
      this.color = color;
      this.sizeDp = sizeDp;
      this.label = label;
   }

   @Override
   public final Object invoke(Object p0) {
      DrawScope scope = (DrawScope) p0;
      // The returned value serves as the width from which every horizontal proportion below is
      // scaled.
      float width = P_2.d(scope, "$this$Canvas");
      float height = SizeUtils.heightOf(scope.getSize());
      // For width 100, tagH is 16, and the shadow spans x 8 to 92 with height 8, starting 8.8
      // above the bottom.
      float tagH = width * 0.16F;
      // soft shadow under the label
      DrawScope.drawRect$default(scope, Color2.withAlpha(0.3F, Color2.shadow), MathUtils.packOffset(width * 0.08F, height - tagH * 0.55F), SizeUnits.toSize(width * 0.84F, tagH * 0.5F), null, 120);
      float left = width * 0.1F;
      float labelBodyTop = tagH * 0.7F;
      float tagRight = tagH * 0.35F;
      // With width 100 and height 100, labelBodyTop is 11.2, tagRight is 5.6 and labelBodyH is
      // 83.2. The body therefore ends 5.6 above the bottom, leaving room for the side faces'
      // downward offset.
      float labelBodyH = height - labelBodyTop - tagRight;
      Path leftGloss = Colors.newPath();
      // The top face is a parallelogram from the body's left edge to its right edge at x = 0.9
      // width, leaning right by labelBodyTop and up by tagRight.
      leftGloss.moveTo(left, labelBodyTop + (height * 0.06F));
      leftGloss.lineTo(left + labelBodyTop, labelBodyTop - tagRight);
      leftGloss.lineTo(width * 0.9F + labelBodyTop, labelBodyTop - tagRight);
      leftGloss.lineTo(width * 0.9F, labelBodyTop + (height * 0.06F));
      leftGloss.close();
      DrawScope.fillPath$default(scope, leftGloss, Composables.lerpColor(0.45F, this.color), null, 60);
      // The side face hangs off the body's right edge. It uses the same lean as the top face so
      // that the two edges meet.
      Path rightGloss = Colors.newPath();
      rightGloss.moveTo(width * 0.9F, labelBodyTop + (height * 0.06F));
      rightGloss.lineTo(width * 0.9F + labelBodyTop, labelBodyTop - tagRight);
      rightGloss.lineTo(width * 0.9F + labelBodyTop, labelBodyTop + labelBodyH - tagRight);
      rightGloss.lineTo(width * 0.9F, labelBodyTop + labelBodyH);
      rightGloss.close();
      DrawScope.fillPath$default(scope, rightGloss, Composables.lerpColor(-0.35F, this.color), null, 60);
      long bodyOffset = MathUtils.packOffset(left, labelBodyTop);
      long bodySize = SizeUnits.toSize(width * 0.8F, labelBodyH);
      // The corner radius is sizeDp converted to pixels and used for both axes. The same radius is
      // reused by the highlight and outline so their corners line up.
      DrawScope.drawRoundRect$default(scope, this.color, bodyOffset, bodySize, FloatBits.PackFloatPair(scope.toPx(this.sizeDp), scope.toPx(this.sizeDp)), null, 240);
      // The highlight covers only the top 42 percent of the body, drawn in a lighter shade over
      // the base fill.
      DrawScope.drawRoundRect$default(scope, Composables.lerpColor(0.35F, this.color), MathUtils.packOffset(left, labelBodyTop), SizeUnits.toSize(width * 0.8F, labelBodyH * 0.42F), FloatBits.PackFloatPair(scope.toPx(this.sizeDp), scope.toPx(this.sizeDp)), null, 240);
      long bowColor = Color2.withAlpha(0.45F, Color2.accent);
      long bowOffset = MathUtils.packOffset(width * 0.18F, height * 0.05F + labelBodyTop);
      long bowSize = SizeUnits.toSize(width * 0.22F, height * 0.1F);
      float bowCorner = width * 0.05F;
      DrawScope.drawRoundRect$default(scope, bowColor, bowOffset, bowSize, FloatBits.PackFloatPair(bowCorner, bowCorner), null, 240);
      // The outline is drawn after all the fills, as a 3 px stroke in a darker shade, so no fill
      // covers it.
      DrawScope.drawRoundRect$default(scope, Composables.lerpColor(-0.55F, this.color), MathUtils.packOffset(left, labelBodyTop), SizeUnits.toSize(width * 0.8F, labelBodyH), FloatBits.PackFloatPair(scope.toPx(this.sizeDp), scope.toPx(this.sizeDp)), new Stroke(3.0F, 0.0F, 0, 0, null, 30), 224);
      // Text goes through the platform Canvas and Paint, because shadowed, centred text is drawn
      // with android.graphics here.
      Canvas nc = NativeCanvas.toAndroidCanvas(scope.getDrawContext().getCanvas());
      Paint text = new Paint();
      text.setColor(-1);
      text.setTextSize(width * 0.52F);
      text.setTypeface(Typeface.DEFAULT_BOLD);
      text.setTextAlign(Paint.Align.CENTER);
      text.setShadowLayer(width * 0.04F, 0.0F, width * 0.03F, Color.argb(90, 0, 0, 0));
      Rect textBounds = new Rect();
      text.getTextBounds(this.label, 0, this.label.length(), textBounds);
      // The text is centred horizontally at half width. The baseline is the body's vertical
      // midpoint plus half the measured text height, so a 40 px tall glyph box in an 83.2 px body
      // starting at 11.2 gets its baseline at 72.8.
      nc.drawText(this.label, width * 0.5F, labelBodyTop + (labelBodyH * 0.5F) + (float) textBounds.height() / 2.0F, text);
      return Unit.INSTANCE;
   }
}
