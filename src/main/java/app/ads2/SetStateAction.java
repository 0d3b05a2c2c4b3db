/*
 * Click handler that writes to one captured state holder, with the write chosen by kind. Kinds 0,
 * 6, 12 and 13 and any unlisted kind set true. Kinds 4, 7, 8, 14 and 15 set false, and kinds 9 and
 * 10 set null. Kind 11 plays a click and then sets false.
 */
package app.ads2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.audio.SoundPlayer;
import app.ui.util.ComposablesKt;

public final class SetStateAction implements Function0 {
   public final int kind;
   public final MutableState state;

   public SetStateAction(MutableState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState state = this.state;
      switch(this.kind) {
      case 0:
         state.setValue(Boolean.TRUE);
         break;
      case 1:
         // Increments through Number.intValue, so a holder at 3 becomes 4.
         state.setValue(((Number)state.getValue()).intValue() + 1);
         break;
      case 2: {
         // The holder must contain a Number here or the cast throws; a value of 3 is stored back
         // as 4.
         state.setValue(((Number)state.getValue()).intValue() + 1);
         break;
      }
      case 3: {
         state.setValue(((Number)state.getValue()).intValue() + 1);
         break;
      }
      case 4:
         state.setValue(Boolean.FALSE);
         break;
      case 5:
         // Goes through ComposablesKt.setFlag rather than a direct write.
         ComposablesKt.setFlag(state, true);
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
