/*
 * Copies the current happy-hour, duel, spin and achievement configs into the editable form states
 * of a promo settings screen, and does so once. The coroutine body reads each config state, turns
 * numbers into text for the fields, builds a map from achievement id to reward, and sets the
 * shared loaded flag last, so later runs leave the user's edits alone. create makes a fresh
 * instance that shares the same state objects. invoke runs the body straight through, because it
 * never suspends.
 */
package app.ui.screens;

import com.renlaro.app.data.AchievementDef;
import com.renlaro.app.data.AchievementsConfig;
import com.renlaro.app.data.AchievementsKt;
import com.renlaro.app.data.DuelConfig;
import com.renlaro.app.data.HappyHourConfig;
import com.renlaro.app.data.SpinConfig;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is a state object owned by the caller. This class writes the form states and only
 * reads the config states, so the screen sees the results through those same objects.
 */
public final class RefreshPromoSettings extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState<Boolean> $happyHourEnabled;
    public final MutableState<String> $happyHourStartText;
    public final MutableState<String> $happyHourEndText;
    public final MutableState<String> $happyHourMultiplierText;
    public final MutableState<Boolean> $duelEnabled;
    public final MutableState<String> $duelFeePercentText;
    public final MutableState<String> $duelStake1Text;
    public final MutableState<String> $duelStake2Text;
    public final MutableState<String> $duelStake3Text;
    public final MutableState<String> $duelTimeLimitText;
    public final MutableState<String> $spinExtraSpinsText;
    public final MutableState<Boolean> $loadedFlag;
    public final State<HappyHourConfig> $happyHourConfigState;
    public final State<DuelConfig> $duelConfigState;
    public final State<SpinConfig> $spinConfigState;
    public final State<AchievementsConfig> $achievementConfigState;
    public final MutableState<Map<String, String>> $achievementRewards;

    public RefreshPromoSettings(
        final MutableState<Boolean> loadedFlag,
        final State<HappyHourConfig> happyHourConfigState,
        final MutableState<Boolean> happyHourEnabled,
        final MutableState<String> happyHourStartText,
        final MutableState<String> happyHourEndText,
        final MutableState<String> happyHourMultiplierText,
        final State<DuelConfig> duelConfigState,
        final MutableState<Boolean> duelEnabled,
        final MutableState<String> duelFeePercentText,
        final MutableState<String> duelStake1Text,
        final MutableState<String> duelStake2Text,
        final MutableState<String> duelStake3Text,
        final MutableState<String> duelTimeLimitText,
        final State<SpinConfig> spinConfigState,
        final MutableState<String> spinExtraSpinsText,
        final State<AchievementsConfig> achievementConfigState,
        final MutableState<Map<String, String>> achievementRewards,
        final Continuation continuation) {
        // Arity 2 matches Function2: the scope argument and the continuation.
        super(2, continuation);
        this.$loadedFlag = loadedFlag;
        this.$happyHourConfigState = happyHourConfigState;
        this.$happyHourEnabled = happyHourEnabled;
        this.$happyHourStartText = happyHourStartText;
        this.$happyHourEndText = happyHourEndText;
        this.$happyHourMultiplierText = happyHourMultiplierText;
        this.$duelConfigState = duelConfigState;
        this.$duelEnabled = duelEnabled;
        this.$duelFeePercentText = duelFeePercentText;
        this.$duelStake1Text = duelStake1Text;
        this.$duelStake2Text = duelStake2Text;
        this.$duelStake3Text = duelStake3Text;
        this.$duelTimeLimitText = duelTimeLimitText;
        this.$spinConfigState = spinConfigState;
        this.$spinExtraSpinsText = spinExtraSpinsText;
        this.$achievementConfigState = achievementConfigState;
        this.$achievementRewards = achievementRewards;
    }

    /**
     * Returns a new instance wired to the same states. The incoming value is ignored, so every run
     * works on the shared state rather than on per-instance data.
     */
    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new RefreshPromoSettings(
            $loadedFlag,
            $happyHourConfigState,
            $happyHourEnabled,
            $happyHourStartText,
            $happyHourEndText,
            $happyHourMultiplierText,
            $duelConfigState,
            $duelEnabled,
            $duelFeePercentText,
            $duelStake1Text,
            $duelStake2Text,
            $duelStake3Text,
            $duelTimeLimitText,
            $spinConfigState,
            $spinExtraSpinsText,
            $achievementConfigState,
            $achievementRewards,
            continuation
        );
    }

    /**
     * Runs the body to completion and returns Unit. Because invokeSuspend never returns the
     * suspended marker, nothing here waits or resumes later.
     */
    @Override
    public final Object invoke(final Object value, final Object continuation) {
        RefreshPromoSettings task = (RefreshPromoSettings) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        List tabTitles = AdminScreenKt.getAdminTabTitles();
        // The copy happens only while the flag is false. Once the flag is set at the end, a re-run
        // keeps whatever the user has typed instead of resetting it to the config values.
        if (!((Boolean) this.$loadedFlag.getValue())) {
            // Each line reads the config state again rather than caching it. Booleans go in
            // unchanged, and numbers become their String.valueOf text for the text fields.
            this.$happyHourEnabled.setValue(((HappyHourConfig) $happyHourConfigState.getValue()).getEnabled());
            $happyHourStartText.setValue(String.valueOf(((HappyHourConfig) $happyHourConfigState.getValue()).getStartHourPkt()));
            $happyHourEndText.setValue(String.valueOf(((HappyHourConfig) $happyHourConfigState.getValue()).getEndHourPkt()));
            $happyHourMultiplierText.setValue(String.valueOf(((HappyHourConfig) $happyHourConfigState.getValue()).getMultiplier()));
            $duelEnabled.setValue(((DuelConfig) $duelConfigState.getValue()).getEnabled());
            $duelFeePercentText.setValue(String.valueOf(((DuelConfig) $duelConfigState.getValue()).getFeePercent()));
            // The three stake fields are filled from the stake options using positions 0, 1 and 2.
            // A null result leaves that field as an empty string instead of the text "null" that
            // String.valueOf would give.
            Integer stake1 = (Integer) CollectionsKt.getOrNull(((DuelConfig) $duelConfigState.getValue()).getStakeOptions(), 0);
            $duelStake1Text.setValue(stake1 == null ? "" : stake1.toString());
            Integer stake2 = (Integer) CollectionsKt.getOrNull(((DuelConfig) $duelConfigState.getValue()).getStakeOptions(), 1);
            $duelStake2Text.setValue(stake2 == null ? "" : stake2.toString());
            Integer stake3 = (Integer) CollectionsKt.getOrNull(((DuelConfig) $duelConfigState.getValue()).getStakeOptions(), 2);
            $duelStake3Text.setValue(stake3 == null ? "" : stake3.toString());
            $duelTimeLimitText.setValue(String.valueOf(((DuelConfig) $duelConfigState.getValue()).getTimeLimitSec()));
            $spinExtraSpinsText.setValue(String.valueOf(((SpinConfig) $spinConfigState.getValue()).getExtraSpinsPerDay()));
            Iterable<AchievementDef> achievements = AchievementsKt.getACHIEVEMENTS();
            // The map's starting capacity comes from the achievement list and the constant 10,
            // raised to at least 16. For example, a computed 5 becomes 16 and 40 stays 40.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(achievements, 10));
            int initialCapacity = capacity < 16 ? 16 : capacity;
            // LinkedHashMap keeps the entries in the same order as the achievement definitions. A
            // repeated id would overwrite the earlier entry.
            Map<String, String> rewards = new LinkedHashMap<>(initialCapacity);
            // Each reward is computed from the definition and the current achievements config,
            // then stored as text under the achievement id.
            for (AchievementDef def : achievements) {
                rewards.put(def.getId(),
                        String.valueOf(AchievementsKt.achievementReward(def, (AchievementsConfig) $achievementConfigState.getValue())));
            }
            // The whole map is replaced in one write, so observers see a single change rather than
            // one per achievement.
            $achievementRewards.setValue(rewards);
            // The flag is set last, after every form state is filled. If a step above throws, the
            // flag stays false and the next run copies again.
            this.$loadedFlag.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
