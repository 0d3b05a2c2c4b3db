/*
 * On invoke, it first sets busy to null, then hands a job to F4.I_2.B in the stored scope. The job
 * is built from index, tasks, levels, results and the controller: mode 0 uses a SpinCountLoader
 * and any other mode an ExtraSpinChecker.
 */
package app.ui.screens;

import app.viewmodel.MainViewModel;

public final class TaskDeleteAction implements u4.a_2 {
    public final int mode;
    /**
     * Kept as F4.G_2 from a K4.e_2 argument and passed on without a cast.
     */
    public final F4.G_2 scope;
    public final I.f0_2 busy;
    public final MainViewModel controller;
    public final int index;
    public final I.f0_2 tasks;
    public final I.f0_2 levels;
    public final I.f0_2 results;

    public TaskDeleteAction(K4.e_2 scope, I.f0_2 busy, MainViewModel controller, int index, I.f0_2 tasks, I.f0_2 levels, I.f0_2 results, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.busy = busy;
        this.controller = controller;
        this.index = index;
        this.tasks = tasks;
        this.levels = levels;
        this.results = results;
    }

    @Override
    public final Object invoke() {
        // busy is cleared before the mode check, so both branches start from the same null value
        // whatever the job later does.
        this.busy.setValue(null);
        I.f0_2 levels = this.levels;
        I.f0_2 results = this.results;
        MainViewModel controller = this.controller;
        int index = this.index;
        I.f0_2 tasks = this.tasks;
        switch (this.mode) {
            case 0: {
                SpinCountLoader spinCountLoader = new SpinCountLoader(index, tasks, levels, results, controller, null);
                F4.I_2.B(this.scope, null, 0, spinCountLoader, 3);
                return h4.p_2.a;
            }
            default: {
                ExtraSpinChecker extraSpinChecker = new ExtraSpinChecker(index, tasks, levels, results, controller, null);
                F4.I_2.B(this.scope, null, 0, extraSpinChecker, 3);
                return h4.p_2.a;
            }
        }
    }
}
