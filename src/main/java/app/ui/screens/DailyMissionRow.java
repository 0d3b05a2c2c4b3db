/*
 * Draws one daily mission card during composition. It forwards the task, its state, the row key
 * and the edit, delete and toggle actions to dailyMissionCard (ListItemCompose), together with the
 * composer.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import com.renlaro.app.data.DailyMissionState;
import com.renlaro.app.data.DailyMissionTask;

public final class DailyMissionRow implements Function2 {
    public final DailyMissionTask task;
    public final DailyMissionState state;
    public final long rowKey;
    public final Function0 onEdit;
    public final Function0 onDelete;
    public final Function0 onToggle;
    public final int changed;

    public DailyMissionRow(DailyMissionTask task, DailyMissionState state, long rowKey, Function0 onEdit, Function0 onDelete, Function0 onToggle, int i) {
        this.task = task;
        this.state = state;
        this.rowKey = rowKey;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onToggle = onToggle;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        Composer composer = (Composer) obj;
        ((Integer) flags).intValue();
        // Bit 0 is always set here, so a stored changed of 0 reaches dailyMissionCard as
        // updateChangedFlags(1).
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        DailyMissionTask task = this.task;
        DailyMissionState state = this.state;
        long rowKey = this.rowKey;
        Function0 onEdit = this.onEdit;
        Function0 onDelete = this.onDelete;
        Function0 onToggle = this.onToggle;
        DailyMissionsContentKt.dailyMissionCard(task, state, rowKey, onEdit, onDelete, onToggle, composer, updated);
        return Unit.INSTANCE;
    }
}
