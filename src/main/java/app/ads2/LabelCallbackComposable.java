/*
 * Restartable composable body that redraws BottomNavBar with the label, select callback, selected
 * flag and index it captured.
 */
package app.ads2;

import app.ui.main.UiHelpers;

public final class LabelCallbackComposable implements u4.e_2 {
   public final String label;
   public final u4.c_2 onSelect;
   public final boolean selected;
   public final int index;
   public final int changed;

   public LabelCallbackComposable(String label, u4.c_2 onSelect, boolean selected, int index, int changed) {
      this.label = label;
      this.onSelect = onSelect;
      this.selected = selected;
      this.index = index;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      I.r_2 composer = (I.r_2)composerObj;
      ((Integer)changedObj).intValue();
      // The incoming changed argument is ignored; the stored value with its lowest bit set goes
      // through I.d_2.Y, so a stored 0 becomes 1.
      int flags = I.d_2.Y(this.changed | 1);
      UiHelpers.BottomNavBar(this.label, this.onSelect, this.selected, this.index, composer, flags);
      return h4.p_2.a;
   }
}
