/*
 * Click handler that writes to one captured state holder, with the write chosen by kind. Kinds 0,
 * 6, 12 and 13 and any unlisted kind set true. Kinds 4, 7, 8, 14 and 15 set false, and kinds 9 and
 * 10 set null. Kind 11 plays a click and then sets false.
 */
package app.ads2;

import app.audio.SoundPlayer;
import app.game.BlastScreen;
import app.game.BlockEscapeKt;
import app.ui.util.Composables;
import java.util.List;

public final class SetStateAction implements u4.a_2 {
   public final int kind;
   public final I.f0_2 state;

   public SetStateAction(I.f0_2 state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      h4.p_2 unit = h4.p_2.a;
      I.f0_2 state = this.state;
      switch(this.kind) {
      case 0:
         state.setValue(Boolean.TRUE);
         break;
      case 1:
         // Increments through BlastScreen.intValueOf, so a holder at 3 becomes 4.
         state.setValue(BlastScreen.intValueOf(state) + 1);
         break;
      case 2: {
         List items = BlockEscapeKt.items;
         // The holder must contain a Number here or the cast throws; a value of 3 is stored back
         // as 4.
         state.setValue(((Number)state.getValue()).intValue() + 1);
         break;
      }
      case 3: {
         List items = BlockEscapeKt.items;
         state.setValue(((Number)state.getValue()).intValue() + 1);
         break;
      }
      case 4:
         state.setValue(Boolean.FALSE);
         break;
      case 5:
         // Goes through Composables.setFlag rather than a direct write.
         Composables.setFlag(state, true);
         break;
      case 6:
         state.setValue(Boolean.TRUE);
         break;
      case 7:
         state.setValue(Boolean.FALSE);
         break;
      case 8:
         state.setValue(Boolean.FALSE);
         break;
      case 9:
         state.setValue(null);
         break;
      case 10:
         state.setValue(null);
         break;
      case 11:
         SoundPlayer.playClick();
         state.setValue(Boolean.FALSE);
         break;
      case 12:
         state.setValue(Boolean.TRUE);
         break;
      case 13:
         state.setValue(Boolean.TRUE);
         break;
      case 14:
         state.setValue(Boolean.FALSE);
         break;
      case 15:
         state.setValue(Boolean.FALSE);
         break;
      default:
         state.setValue(Boolean.TRUE);
      }

      return unit;
   }
}
