/*
 * Deferred action that forwards its action and two state holders to one of two Composables
 * helpers, chosen by kind.
 */
package app.ads2;

import app.ui.util.Composables;

public final class DispatchAction implements u4.a_2 {
   public final int kind;
   public final u4.a_2 action;
   public final I.f0_2 doneState;
   public final I.f0_2 busyState;

   public DispatchAction(int kind, I.f0_2 doneState, I.f0_2 busyState, u4.a_2 action) {
      this.kind = kind;
      this.action = action;
      this.doneState = doneState;
      this.busyState = busyState;
   }

   @Override
   public final Object invoke() {
      // Kind 0, as PermissionGate builds it, uses invokeOnce; every other kind, negatives
      // included, uses invokeOnceFlag.
      switch(this.kind) {
      case 0:
         Composables.invokeOnce(this.action, this.doneState, this.busyState);
         break;
      default:
         Composables.invokeOnceFlag(this.action, this.doneState, this.busyState);
      }

      return h4.p_2.a;
   }
}
