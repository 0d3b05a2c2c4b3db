/*
 * Fills the daily missions editor from the stored config. invoke builds a fresh loader with the
 * same holders and runs invokeSuspend directly. While loaded reads false, invokeSuspend turns each
 * DailyMissionTask into a MissionDraft of strings and writes the finish-all bonus as text. loaded
 * is only read in this class, never written.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.renlaro.app.data.DailyMissionTask;
import com.renlaro.app.data.DailyMissionsConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DailyMissionsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState loaded;
    public final State config;
    public final MutableState taskRows;
    public final MutableState bonusText;

    public DailyMissionsLoader(MutableState loaded, State config, MutableState taskRows, MutableState bonusText, Continuation completion) {
        super(2, completion);
        this.loaded = loaded;
        this.config = config;
        this.taskRows = taskRows;
        this.bonusText = bonusText;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        State config = this.config;
        return new DailyMissionsLoader(this.loaded, config, this.taskRows, this.bonusText, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DailyMissionsLoader dailyMissionsLoader = (DailyMissionsLoader) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        dailyMissionsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List tabTitles = AdminScreenKt.getAdminTabTitles();
        if (!((Boolean) loaded.getValue())) {
            State config = this.config;
            Iterable tasks = (Iterable) ((DailyMissionsConfig) config.getValue()).getTasks();
            Collection rows = new ArrayList(CollectionsKt.collectionSizeOrDefault(tasks, 10));
            for (Object item : tasks) {
                DailyMissionTask task = (DailyMissionTask) item;
                String id = task.getId();
                String type = task.getType();
                // Count and reward become decimal text, so a task with count 3 and reward 50
                // yields "3" and "50".
                String count = String.valueOf(task.getCount());
                String reward = String.valueOf(task.getRewardCoins());
                String gameId = task.getGameId();
                // Blank game ids fall back to the default game.
                if (StringsKt.isBlank(gameId)) {
                    gameId = "pixelBlast";
                }
                // Each draft keeps id, type, count, reward and game id in that order; a blank game
                // id, for example, produces MissionDraft(id, type, "3", "50", "pixelBlast").
                rows.add(new MissionDraft(id, type, count, reward, gameId));
            }
            taskRows.setValue(rows);
            String bonus = String.valueOf(((DailyMissionsConfig) config.getValue()).getFinishAllBonus());
            bonusText.setValue(bonus);
        }
        return Unit.INSTANCE;
    }
}
