/*
 * Wrapper that runs a stored action, first playing a sound for some kinds. Kinds 0, 1 and 5
 * through 14 run the action silently, and kind 20 plays the pop sound. Kinds 2 to 4, 15 to 19 and
 * 21 to 26 play the click sound, as does every other value, including negatives and 27 upward.
 */
package app.ads2;

import app.audio.SoundPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeActionWrapper implements Function0 {
   public final int kind;
   public final Function0 action;

   public InvokeActionWrapper(Function0 action, int kind) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      // Where a sound is played, it is requested before the action runs, so it is played even if
      // the action then throws.
      switch(this.kind) {
      case 0:
         this.action.invoke();
         break;
      case 1:
         this.action.invoke();
         break;
      case 2:
         // Example: kind 3 plays a click and then runs the action once, while kind 5 below runs it
         // with no sound.
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 3:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 4:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 5:
         this.action.invoke();
         break;
      case 6:
         this.action.invoke();
         break;
      case 7:
         this.action.invoke();
         break;
      case 8:
         this.action.invoke();
         break;
      case 9:
         this.action.invoke();
         break;
      case 10:
         this.action.invoke();
         break;
      case 11:
         this.action.invoke();
         break;
      case 12:
         this.action.invoke();
         break;
      case 13:
         this.action.invoke();
         break;
      case 14:
         this.action.invoke();
         break;
      case 15:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 16:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 17:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 18:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 19:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 20:
         // The only kind that uses the pop sound instead of the click.
         SoundPlayer.playPop();
         this.action.invoke();
         break;
      case 21:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 22:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 23:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 24:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 25:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      case 26:
         SoundPlayer.playClick();
         this.action.invoke();
         break;
      default:
         // Unlisted kinds fall here, so a new kind number added without its own case gets the
         // click sound.
         SoundPlayer.playClick();
         this.action.invoke();
      }

      return Unit.INSTANCE;
   }
}
