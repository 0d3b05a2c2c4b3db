/*
 * Draws one daily mission card during composition. It forwards the task, its state, the row key
 * and the edit, delete and toggle actions to PaddingModifiers.dailyMissionCard, together with the
 * composer.
 */
package app.ui.screens;

import app.ui.panels.PaddingModifiers;
import com.renlaro.app.data.DailyMissionState;
import com.renlaro.app.data.DailyMissionTask;

public final class DailyMissionRow implements u4.e_2 {
    public final DailyMissionTask task;
    public final DailyMissionState state;
    public final long rowKey;
    public final u4.a_2 onEdit;
    public final u4.a_2 onDelete;
    public final u4.a_2 onToggle;
    public final int changed;

    public DailyMissionRow(DailyMissionTask task, DailyMissionState state, long rowKey, u4.a_2 onEdit, u4.a_2 onDelete, u4.a_2 onToggle, int i) {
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
        I.r_2 composer = (I.r_2) obj;
        ((Integer) flags).intValue();
        // Bit 0 is always set here, so a stored changed of 0 reaches dailyMissionCard as
        // I.d_2.Y(1).
        int updated = I.d_2.Y(this.changed | 1);
        DailyMissionTask task = this.task;
        DailyMissionState state = this.state;
        long rowKey = this.rowKey;
        u4.a_2 onEdit = this.onEdit;
        u4.a_2 onDelete = this.onDelete;
        u4.a_2 onToggle = this.onToggle;
        PaddingModifiers.dailyMissionCard(task, state, rowKey, onEdit, onDelete, onToggle, composer, updated);
        return h4.p_2.a;
    }
}
