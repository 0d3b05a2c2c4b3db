/*
 * Restartable composable body shared by two widgets: kind 1 redraws CardsKt.LeaderboardRow for
 * a TournamentRow, and kind 0 redraws UiHelpers.GamesTabButton with a click callback. content holds
 * either the row or the callback. Each constructor fixes kind at the same time it stores content,
 * so the cast in invoke matches what was stored.
 */
package app.ads2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.components.CardsKt;
import app.ui.main.UiHelpers;
import com.renlaro.app.data.TournamentRow;

public final class TournamentRowComposable implements Function2 {
   public final int kind;
   public final Object content;
   public final boolean selected;
   public final int changed;

   public TournamentRowComposable(TournamentRow row, boolean selected, int changed) {
      this.kind = 1;
      this.content = row;
      this.selected = selected;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      int kind = this.kind;
      Composer composer = (Composer)composerObj;
      ((Integer)changedObj).intValue();
      int flags;
      switch(kind) {
      case 0:
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         UiHelpers.GamesTabButton(this.selected, (Function0)this.content, composer, flags);
         break;
      default:
         // Any kind other than 0 reaches this branch, though the constructors only ever set 1.
         flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         CardsKt.LeaderboardRow((TournamentRow)this.content, this.selected, composer, flags);
      }

      return Unit.INSTANCE;
   }

   public TournamentRowComposable(boolean selected, Function0 onClick, int changed) {
      this.kind = 0;
      this.selected = selected;
      this.content = onClick;
      this.changed = changed;
   }
}
