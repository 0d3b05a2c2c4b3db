/*
 * Validates edited reward amounts and submits them through MainViewModel. For kind 0 it parses a
 * list of per-day strings, rejects any value that is not above zero, requires isSuperAdmin(),
 * fills days with no usable entry from ModelsKt defaults and starts SaveDailyCheckInRewards. For
 * any other kind it parses a per-achievement map, rejects negatives and calls updateAdminConfig.
 * Validation errors go to errorState, which is reset to null once the input passes.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.viewmodel.MainViewModel;
import com.renlaro.app.data.AchievementDef;
import com.renlaro.app.data.AchievementsConfig;
import com.renlaro.app.data.AchievementsKt;
import com.renlaro.app.data.ModelsKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Kind 0 saves the daily check-in rewards; any other kind saves the achievement rewards.
public final class SaveRewardsAction implements Function0<Unit> {
    public final int kind;
    public final MainViewModel viewModel;
    /**
     * Holds a List of strings for kind 0 and a Map from achievement id to string for any other
     * kind. The casts in invoke throw ClassCastException on any other shape.
     */
    public final MutableState inputState;
    public final MutableState errorState;

    public SaveRewardsAction(MainViewModel mainViewModel, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.viewModel = mainViewModel;
        this.inputState = mutableState;
        this.errorState = mutableState2;
    }

    @Override
    public final Unit invoke() {
        Object parsedReward;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.errorState;
        final State inputState = this.inputState;
        final MainViewModel mainViewModel = this.viewModel;
        int i = 0;
        switch (this.kind) {
            case 0:
                List list = (List) inputState.getValue();
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = ((Iterable) list).iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    Integer parsed = StringsKt.toIntOrNull(str);
                    // Text that toIntOrNull turns into null is stored as -1 so the check below
                    // rejects it. For example, "abc" becomes -1 and "25" becomes 25.
                    arrayList.add(Integer.valueOf(parsed != null ? parsed.intValue() : -1));
                }
                Collection collection = (Collection) arrayList;
                if (!collection.isEmpty()) {
                    Iterator it2 = collection.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        } else if (((Number) it2.next()).intValue() <= 0) {
                            mutableState.setValue("Every day needs a reward above 0 coins.");
                            return unit;
                        }
                    }
                }
                // The field error is cleared before the permission check, so a refused caller gets
                // only the showMessage text and no leftover field error.
                mutableState.setValue(null);
                final MainViewModel mainViewModel2 = mainViewModel;
                if (!mainViewModel2.isSuperAdmin()) {
                    mainViewModel2.showMessage("Only the Super Admin can change Daily Check-in rewards.");
                    return unit;
                }
                IntRange range = RangesKt.until(0, 7);
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                IntIterator it3 = range.iterator();
                while (it3.hasNext()) {
                    int day = it3.nextInt();
                    Integer num = (Integer) CollectionsKt.getOrNull(arrayList, day);
                    // Each day from RangesKt.until(0, 7) takes the parsed value at that index. When
                    // CollectionsKt.getOrNull gives null, it takes the matching entry of
                    // getDEFAULT_DAILY_CHECK_IN_REWARDS() instead, and only this padded list is
                    // sent.
                    arrayList2.add(Integer.valueOf(num != null ? num.intValue() : ((Number) ModelsKt.getDEFAULT_DAILY_CHECK_IN_REWARDS().get(day)).intValue()));
                }
                mainViewModel2.saveDailyCheckInRewards(arrayList2);
                return unit;
            default:
                Iterable achievements = AchievementsKt.getACHIEVEMENTS();
                // The size estimate becomes the map's capacity, with a floor of 16. Insertion
                // order follows getACHIEVEMENTS().
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(achievements, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
                Iterator it4 = achievements.iterator();
                while (it4.hasNext()) {
                    AchievementDef achievementDef = (AchievementDef) it4.next();
                    String id = achievementDef.getId();
                    String str2 = (String) ((Map) inputState.getValue()).get(achievementDef.getId());
                    // A missing entry and unparseable text both become -1, so an achievement that
                    // the input omits fails validation.
                    if (str2 != null && (parsedReward = StringsKt.toIntOrNull(str2)) != null) {
                        i = ((Number) parsedReward).intValue();
                    } else {
                        i = -1;
                    }
                    linkedHashMap.put(id, Integer.valueOf(i));
                }
                Iterable iterable = (Iterable) linkedHashMap.values();
                // An empty achievement list skips validation and saves an empty config.
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    Iterator it5 = iterable.iterator();
                    while (true) {
                        if (!it5.hasNext()) {
                            break;
                        } else if (((Number) it5.next()).intValue() < 0) {
                            mutableState.setValue("Every achievement reward must be 0 or more coins.");
                            return unit;
                        }
                    }
                }
                mutableState.setValue(null);
                final AchievementsConfig achievementsConfig = new AchievementsConfig(linkedHashMap);
                final MainViewModel mainViewModel3 = mainViewModel;
                // This value is read before updateAdminConfig runs, so the second
                // action puts back the config in place before this save, while the first puts in the new one.
                final AchievementsConfig config = (AchievementsConfig) mainViewModel3.achievementsConfigState.getValue();
                mainViewModel3.updateAdminConfig("Achievement rewards", "achievements", AchievementsKt.achievementsConfigToMap(achievementsConfig), () -> {
                    mainViewModel3.achievementsConfigState.setValue(achievementsConfig);
                    return Unit.INSTANCE;
                }, () -> {
                    mainViewModel3.achievementsConfigState.setValue(config);
                    return Unit.INSTANCE;
                });
                return unit;
        }
    }
}
