/*
 * Deferred action that forwards its action and two state holders to one of two Composables
 * helpers, chosen by kind.
 */
package app.ads2;

import androidx.compose.runtime.MutableState;
import app.ui.util.Composables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchAction implements Function0 {
   public final int kind;
   public final Function0 action;
   public final MutableState doneState;
   public final MutableState busyState;

   public DispatchAction(int kind, MutableState doneState, MutableState busyState, Function0 action) {
      this.kind = kind;
      this.action = action;
      this.doneState = doneState;
      this.busyState = busyState;
   }

   @Override
   public final Object invoke() {
      // Kind 0, as PermissionGate builds it, uses handleClick; every other kind, negatives
      // included, uses handleSilentClick.
      switch(this.kind) {
      case 0:
         Composables.handleClick(this.action, this.doneState, this.busyState);
         break;
      default:
         Composables.handleSilentClick(this.action, this.doneState, this.busyState);
      }

      return Unit.INSTANCE;
   }
}
