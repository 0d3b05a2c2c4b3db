/*
 * On invoke, it first sets busy to null, then launches a job in the stored scope. The job
 * is built from index, tasks, levels, results and the controller: mode 0 uses a SpinCountLoader
 * and any other mode an ExtraSpinChecker.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class TaskDeleteAction implements Function0<Unit> {
    public final int mode;
    public final CoroutineScope scope;
    public final MutableState busy;
    public final MainViewModel controller;
    public final int index;
    public final MutableState tasks;
    public final MutableState levels;
    public final MutableState results;

    public TaskDeleteAction(CoroutineScope scope, MutableState busy, MainViewModel controller, int index, MutableState tasks, MutableState levels, MutableState results, int mode) {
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
    public final Unit invoke() {
        // busy is cleared before the mode check, so both branches start from the same null value
        // whatever the job later does.
        this.busy.setValue(null);
        MutableState levels = this.levels;
        MutableState results = this.results;
        MainViewModel controller = this.controller;
        int index = this.index;
        MutableState tasks = this.tasks;
        switch (this.mode) {
            case 0: {
                SpinCountLoader spinCountLoader = new SpinCountLoader(index, tasks, levels, results, controller);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) spinCountLoader);
                return Unit.INSTANCE;
            }
            default: {
                ExtraSpinChecker extraSpinChecker = new ExtraSpinChecker(index, tasks, levels, results, controller);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) extraSpinChecker);
                return Unit.INSTANCE;
            }
        }
    }
}
