/*
 * Fills the lucky draw settings form from the current LuckyDrawConfig, and does so once. While the
 * shared loaded flag is false, the coroutine body copies the enabled flag, ticket price, prize,
 * per-user ticket cap, draw day and draw hour into their form states. It then sets the flag so
 * later runs keep the user's edits. invoke creates a fresh instance that shares the same states
 * and runs the body directly, because it never suspends.
 */
package app.ui.screens;

import com.renlaro.app.data.LuckyDrawConfig;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class RefreshLuckyDrawSettings extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState<String> $ticketPriceState;
    public final MutableState<String> $prizeState;
    public final MutableState<String> $maxTicketsState;
    /**
     * Unlike the other inputs, the draw day is kept as an Integer rather than text, so it is
     * copied without conversion.
     */
    public final MutableState<Integer> $drawDayState;
    public final MutableState<String> $drawHourState;
    public final MutableState<Boolean> $loadedFlag;
    public final State<LuckyDrawConfig> $luckyDrawConfigState;
    public final MutableState<Boolean> $enabledState;

    public RefreshLuckyDrawSettings(
        final MutableState<Boolean> loadedFlag,
        final State<LuckyDrawConfig> luckyDrawConfigState,
        final MutableState<Boolean> enabledState,
        final MutableState<String> ticketPriceState,
        final MutableState<String> prizeState,
        final MutableState<String> maxTicketsState,
        final MutableState<Integer> drawDayState,
        final MutableState<String> drawHourState,
        final Continuation continuation
    ) {
        super(2, continuation);
        this.$loadedFlag = loadedFlag;
        this.$luckyDrawConfigState = luckyDrawConfigState;
        this.$enabledState = enabledState;
        this.$ticketPriceState = ticketPriceState;
        this.$prizeState = prizeState;
        this.$maxTicketsState = maxTicketsState;
        this.$drawDayState = drawDayState;
        this.$drawHourState = drawHourState;
    }

    /**
     * Returns a new instance bound to the same state objects. The scope value passed in is
     * ignored.
     */
    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new RefreshLuckyDrawSettings(
            $loadedFlag,
            $luckyDrawConfigState,
            $enabledState,
            $ticketPriceState,
            $prizeState,
            $maxTicketsState,
            $drawDayState,
            $drawHourState,
            continuation
        );
    }

    @Override
    public final Object invoke(final Object value, final Object continuation) {
        RefreshLuckyDrawSettings task = (RefreshLuckyDrawSettings) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        List tabTitles = AdminScreenKt.getAdminTabTitles();
        // Protects the user's edits: after the first full copy the flag is true, and this block is
        // skipped.
        if (!((Boolean) this.$loadedFlag.getValue())) {
            this.$enabledState.setValue(((LuckyDrawConfig) $luckyDrawConfigState.getValue()).getEnabled());
            // Numbers become text through String.valueOf for the text fields. Each line reads the
            // config state again.
            this.$ticketPriceState.setValue(String.valueOf(((LuckyDrawConfig) $luckyDrawConfigState.getValue()).getTicketPrice()));
            this.$prizeState.setValue(String.valueOf(((LuckyDrawConfig) $luckyDrawConfigState.getValue()).getPrize()));
            this.$maxTicketsState.setValue(String.valueOf(((LuckyDrawConfig) $luckyDrawConfigState.getValue()).getMaxTicketsPerUser()));
            this.$drawDayState.setValue(((LuckyDrawConfig) $luckyDrawConfigState.getValue()).getDrawDayOfWeek());
            this.$drawHourState.setValue(String.valueOf(((LuckyDrawConfig) $luckyDrawConfigState.getValue()).getDrawHourPkt()));
            // The flag is set only after every field is written. A failure partway through leaves
            // it false, so a later run copies again.
            this.$loadedFlag.setValue(true);
        }

        return Unit.INSTANCE;
    }
}
