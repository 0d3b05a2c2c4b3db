/*
 * Click handler that runs an action once, optionally behind a rewarded ad. Two state holders guard
 * it: when either doneState or busyState reads true, the call does nothing. With ads off, the
 * action goes straight to Composables.handleClick. With ads on, busyState is raised and the message
 * is cleared before AdManager is asked to show an ad. Success is routed to a DispatchAction, and
 * failure is routed through an AdFailureHandler to a MessageHandler.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import app.ads.AdManager;
import androidx.compose.runtime.MutableState;
import app.ui.util.Composables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionGate implements Function0<Unit> {
   public final boolean adsEnabled;
   public final Context context;
   public final MutableState doneState;
   public final MutableState busyState;
   public final Function0 onContinue;
   public final MutableState messageState;
   public final boolean messageFlag;

   public PermissionGate(boolean adsEnabled, Context context, MutableState doneState, MutableState busyState, Function0 onContinue, MutableState messageState, boolean messageFlag) {
      this.adsEnabled = adsEnabled;
      this.context = context;
      this.doneState = doneState;
      this.busyState = busyState;
      this.onContinue = onContinue;
      this.messageState = messageState;
      this.messageFlag = messageFlag;
   }

   @Override
   public final Unit invoke() {
      if (!(Boolean)this.doneState.getValue() && !(Boolean)this.busyState.getValue()) {
         boolean showAd = this.adsEnabled;
         MutableState done = this.doneState;
         MutableState busy = this.busyState;
         Function0 action = this.onContinue;
         if (!showAd) {
            Composables.handleClick(action, done, busy);
         } else {
            // Set before the ad request, so a second click while the ad is pending hits the guard
            // above and is ignored.
            busy.setValue(true);
            MutableState message = this.messageState;
            message.setValue(null);
            Context ctx = this.context;
            Activity activity = null;
            if (ctx instanceof Activity) {
               activity = (Activity)ctx;
            }

            DispatchAction onDone = new DispatchAction(0, done, busy, action);
            MessageHandler onFailure = new MessageHandler(this.messageFlag, action, done, busy, message);
            // Without an activity no ad can be shown, so the action runs directly.
            if (activity == null) {
               onDone.invoke();
            } else {
               AdManager.instance.showRewardedAd(activity, onDone, new AdFailureHandler(0, onDone, onFailure));
            }
         }
      }

      return Unit.INSTANCE;
   }
}
