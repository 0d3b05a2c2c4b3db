/*
 * Runs one pour animation at a time. startPour stores the pour, sets progress to zero and launches
 * an EaseInAnimation that gets this controller and the finish callback. Readers then derive the
 * poured amount and the source's wobble from the current pour and progress.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PourAnimController {
    public final MutableState<PourAnim> pourState;
    public final MutableState<Float> progress;

    public PourAnimController() {
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        this.pourState = SnapshotStateKt.mutableStateOf(null, policy);
        this.progress = SnapshotStateKt.mutableStateOf(0.0f, policy);
    }

    public final float getPourAmount() {
        PourAnim anim = this.getPourAnim();
        if (anim == null) {
            return 0.0f;
        }
        
        float value = ((Number)this.progress.getValue()).floatValue();
        // Pouring starts late: progress below 0.15 gives 0, and the value is clamped to the range
        // 0 to 1. For example, progress 0.525 gives (0.525 - 0.15) / 0.75 = 0.5, so a 4-unit pour
        // shows 2.0.
        float v2 = RangesKt.coerceIn((value - 0.15f) / 0.75f, 0.0f, 1.0f);
        return ((float)anim.units * v2);
    }


    public final PourAnim getPourAnim() {
        return (PourAnim)this.pourState.getValue();
    }


    public final void startPour(CoroutineScope scope, PourAnim anim, Function0 onFinished) {
        // A start call while a pour is set is ignored, so a running animation is never restarted
        // or replaced.
        if (this.getPourAnim() != null) {
            return;
        }
        this.pourState.setValue(anim);
        this.progress.setValue(0.0f);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EaseInAnimation(this, onFinished));
    }

    public final float getWobble(int pos) {
        PourAnim anim = this.getPourAnim();
        if (anim == null) {
            return 0.0f;
        }
        if (anim.from != pos) {
            return 0.0f;
        }
        float value = ((Number)this.progress.getValue()).floatValue();
        float sin = (float) Math.sin(value * 3.141592653589793);
        // The tilt direction compares positions modulo 4. For example, a pour from 5 to 2 gives 2
        // >= 1, so the sign is +1, and the wobble peaks at 24 when progress is 0.5.
        float v3 = anim.to % 4 >= anim.from % 4 ? 1.0f : -1.0f;
        return (v3 * 24.0f * sin);
    }


}
