/*
 * Fills the daily missions editor from the stored config. invoke builds a fresh loader with the
 * same holders and runs invokeSuspend directly. While loaded reads false, invokeSuspend turns each
 * DailyMissionTask into a MissionDraft of strings and writes the finish-all bonus as text. loaded
 * is only read in this class, never written.
 */
package app.ui.screens;

import com.renlaro.app.data.DailyMissionTask;
import com.renlaro.app.data.DailyMissionsConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DailyMissionsLoader extends n4.i_2 implements u4.e_2 {
    public final I.f0_2 loaded;
    public final I.b1_2 config;
    public final I.f0_2 taskRows;
    public final I.f0_2 bonusText;

    public DailyMissionsLoader(I.f0_2 loaded, I.f0_2 config, I.f0_2 taskRows, I.f0_2 bonusText, l4.d_2 completion) {
        super(2, completion);
        this.loaded = loaded;
        this.config = config;
        this.taskRows = taskRows;
        this.bonusText = bonusText;
    }

    @Override
    public final l4.d_2 create(Object value, l4.d_2 completion) {
        // config is kept as I.b1_2 but came from an I.f0_2 argument, so the cast back holds.
        I.f0_2 config = (I.f0_2) this.config;
        return new DailyMissionsLoader(this.loaded, config, this.taskRows, this.bonusText, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DailyMissionsLoader dailyMissionsLoader = (DailyMissionsLoader) this.create((F4.G_2) scope, (l4.d_2) completion);
        h4.p_2 unit = h4.p_2.a;
        dailyMissionsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m4.a_2 suspended = m4.a_2.COROUTINE_SUSPENDED;
        c2.e_2.D(obj);
        List tabTitles = AdminScreenKt.adminTabTitles;
        if (!((Boolean) loaded.getValue())) {
            I.b1_2 config = this.config;
            Iterable tasks = (Iterable) ((DailyMissionsConfig) config.getValue()).getTasks();
            Collection rows = new ArrayList(i4.o_2.v0(tasks, 10));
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
                if (D4.g_2.a0(gameId)) {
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
        return h4.p_2.a;
    }
}
