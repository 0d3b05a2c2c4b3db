/*
 * Holds one preferences DataStore for the whole process, backed by a file under the app's files
 * directory, created on the first request and reused afterwards.
 */
package com.renlaro.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * DataStore work runs on the IO dispatcher, and SupervisorJob stops one failed child from
 * cancelling the scope the store depends on.
 */
private val dataStoreScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
@Volatile
private var dataStoreInstance: DataStore<Preferences>? = null
private val dataStoreLock = Any()

// Lazily creates a single process-wide preferences DataStore (double-checked locking).
internal fun Context.getDataStore(): DataStore<Preferences> {
    // This fast path skips the lock, and @Volatile makes an instance published inside the lock
    // visible here.
    dataStoreInstance?.let { return it }
    return synchronized(dataStoreLock) {
        // The recheck under the lock ensures that two threads racing past the fast path create
        // only one store for the file.
        dataStoreInstance?.let { instance -> return@synchronized instance }

        PreferenceDataStoreFactory.create(
            corruptionHandler = null,
            migrations = emptyList(),
            scope = dataStoreScope
        ) {
            // applicationContext keeps the store from holding an Activity-scoped context.
            File(applicationContext.filesDir, "datastore/settings.preferences_pb")
        }.also { created ->
            dataStoreInstance = created
        }
    }
}

/*
 * Keeps the player's profile, daily mission state, friends, duel history, game control toggles and
 * sound settings in one Preferences DataStore, most of them as JSON strings under fixed keys.
 * Every read goes through one shared preferences flow, and a missing or undecodable value falls
 * back to a default: a new profile, an empty list or map, or a default mission state. Profile
 * changes follow one path: read the current profile, apply a copy-based transform, then write the
 * whole result atomically. Mission state is likewise read, transformed and written inside a single
 * DataStore edit.
 */
// ---------------------------------------------------------------------------
// Local data layer — DataStore (Preferences backend).
//
// The PlayerProfile is stored as JSON in a Preferences key; the profile
// mutation helpers below go through [updateProfile].
// ---------------------------------------------------------------------------

class LocalStore(private val context: Context) {

    /**
     * ignoreUnknownKeys lets stored JSON that has fields the current classes don't declare still
     * decode, instead of failing and falling back to defaults.
     */
    internal val json: Json = Json {
        ignoreUnknownKeys = true
    }

    // Read failures of the store fall back to empty preferences.
    private val prefsFlow: Flow<Preferences> =
        context.getDataStore().data.catch { emit(emptyPreferences()) }

    /**
     * String keys hold JSON and boolean keys hold plain flags. legacySound is only ever read here,
     * as the fallback for the music and sfx flags when their own keys were never written.
     */
    internal object Keys {
        val profile = stringPreferencesKey("profile")
        val dailyMissionState = stringPreferencesKey("daily_mission_state")
        val friends = stringPreferencesKey("friends")
        val duels = stringPreferencesKey("duels")
        val gameControls = stringPreferencesKey("game_controls")
        val tubeLooks = stringPreferencesKey("tube_looks")
        val music = booleanPreferencesKey("music_enabled")
        val sfx = booleanPreferencesKey("sfx_enabled")
        val vibration = booleanPreferencesKey("vibration_enabled")
        val legacySound = booleanPreferencesKey("sound_enabled")
        val dailyGiftPopupDate = stringPreferencesKey("daily_gift_popup_date")
        val syncedCoins = intPreferencesKey("synced_coins")
    }

    // ── Profile ────────────────────────────────────────────────────────────
    suspend fun profile(): PlayerProfile = profileFlow.first()

    /**
     * Replaces the whole stored profile JSON in one edit; no fields are merged.
     */
    suspend fun saveProfile(p: PlayerProfile) {
        context.getDataStore().edit { it[Keys.profile] = json.encodeToString(p) }
    }

    /** The coins last sent to or taken from the cloud, or null before the first. */
    suspend fun syncedCoins(): Int? = prefsFlow.map { it[Keys.syncedCoins] }.first()

    suspend fun setSyncedCoins(coins: Int) {
        context.getDataStore().edit { it[Keys.syncedCoins] = coins }
    }

    /**
     * profile() yields a freshly generated profile when nothing is stored or decoding fails, so
     * the first update is what makes that generated identity persist.
     */
    suspend fun updateProfile(transform: PlayerProfile.() -> PlayerProfile): PlayerProfile {
        lateinit var p: PlayerProfile
        context.getDataStore().edit { prefs ->
            p = storedProfile(prefs).let(transform)
            prefs[Keys.profile] = json.encodeToString(p)
        }
        return p
    }

    /**
     * The name suffix is 100 plus now % 900, always in 100..999; for example now % 900 == 23 gives
     * "Player123". The id takes the first 8 characters of one UUID, and the friend code is "BR"
     * plus six uppercase hex characters from another UUID with its dashes removed.
     */
    internal fun newProfile(): PlayerProfile {
        val now = System.currentTimeMillis()
        val uid = "guest-${UUID.randomUUID().toString().take(8)}"
        val name = "Player${(100 + now % 900).toInt()}"
        return PlayerProfile(
            uid = uid,
            displayName = name,
            inviteCode = "BR${UUID.randomUUID().toString().replace("-", "").take(6).uppercase()}",
            createdAtMillis = now,
            lastSeenMillis = now,
        )
    }

    // ── Currency ───────────────────────────────────────────────────────────
    suspend fun addCoins(amount: Int, xp: Int = 0): PlayerProfile =
        updateProfile { applyAddCoins(xp, amount) }

    /**
     * A balance below amount returns false and writes nothing; an amount equal to the balance is
     * allowed and leaves zero coins.
     */
    suspend fun spendCoins(amount: Int): Boolean {
        var spent = false
        context.getDataStore().edit { prefs ->
            val p = storedProfile(prefs)
            if (p.coins < amount) return@edit
            prefs[Keys.profile] = json.encodeToString(p.applySpendCoins(amount))
            spent = true
        }
        return spent
    }

    // ── Levels ─────────────────────────────────────────────────────────────
    suspend fun recordLevelWin(game: String, stars: Int, coins: Int): PlayerProfile =
        updateProfile { applyRecordLevelWin(game, stars, coins) }

    // ── Spins ──────────────────────────────────────────────────────────────
    fun today(): String = LocalDate.now().toString()

    /**
     * Only a spin dated today with a count of at least one blocks. A lastSpinDate from an earlier
     * day allows a new spin whatever spinCountToday says.
     */
    suspend fun canSpinToday(): Boolean {
        val p = profile()
        return !(p.lastSpinDate == today() && p.spinCountToday >= 1)
    }

    /**
     * Returns 0 and writes nothing when today's spin is used; otherwise credits coins and returns
     * the amount credited.
     */
    suspend fun recordSpin(coins: Int): Int {
        var credited = 0
        context.getDataStore().edit { prefs ->
            val p = storedProfile(prefs)
            if (p.lastSpinDate == today() && p.spinCountToday >= 1) return@edit
            prefs[Keys.profile] = json.encodeToString(p.applyRecordSpin(coins))
            credited = coins
        }
        return credited
    }

    /**
     * No limit is checked here; this always credits coins and returns them, while
     * applyRecordExtraSpin keeps the per-day count.
     */
    suspend fun recordExtraSpin(coins: Int): Int {
        updateProfile { applyRecordExtraSpin(today(), coins) }
        return coins
    }

    // ── Daily mission state ────────────────────────────────────────────────
    val dailyMissionStateFlow: Flow<DailyMissionState> =
        prefsFlow.map { prefs ->
            val raw = prefs[Keys.dailyMissionState]
            // A corrupt value decodes to null and so yields the same default as a missing one.
            if (raw != null) {
                runCatching { json.decodeFromString<DailyMissionState>(raw) }.getOrNull()
                    ?: DailyMissionState()
            } else DailyMissionState()
        }

    suspend fun dailyMissionState(): DailyMissionState = dailyMissionStateFlow.first()

    /**
     * The transform sees the value stored at the moment of the edit, because reading and writing
     * share one edit block. result starts as a default only so the variable is initialized before
     * the block assigns it.
     */
    suspend fun updateDailyMissionState(transform: DailyMissionState.() -> DailyMissionState): DailyMissionState {
        var result = DailyMissionState()
        context.getDataStore().edit { prefs ->
            val raw = prefs[Keys.dailyMissionState]
            val current = raw?.let { runCatching { json.decodeFromString<DailyMissionState>(it) }.getOrNull() }
                ?: DailyMissionState()
            result = current.transform()
            prefs[Keys.dailyMissionState] = json.encodeToString(result)
        }
        return result
    }

    /**
     * Returns 0 when already claimed today. Otherwise the day comes from the streak: with a streak
     * of 3 claimed yesterday, day is 4 and the reward is DEFAULT_DAILY_CHECK_IN_REWARDS[3]; with a streak of
     * 7, (7 % 7) + 1 restarts at day 1; a missed day also gives day 1.
     */
    suspend fun claimDailyGift(): Int {
        var claimed = 0
        context.getDataStore().edit { prefs ->
            val p = storedProfile(prefs)
            if (p.lastDailyGiftDate == today()) return@edit
            // The streak only continues when the last gift was claimed yesterday.
            val yesterday = LocalDate.now().minusDays(1).toString()
            val day = if (p.lastDailyGiftDate == yesterday) (p.dailyGiftStreak % 7) + 1 else 1
            // coerceIn keeps the index within the first seven reward entries.
            val amount = DEFAULT_DAILY_CHECK_IN_REWARDS[(day - 1).coerceIn(0, 6)]
            prefs[Keys.profile] = json.encodeToString(p.applyClaimDailyGift(amount, day))
            claimed = amount
        }
        return claimed
    }

    suspend fun canClaimDailyGift(): Boolean = profile().lastDailyGiftDate != today()

    // ── Daily gift popup ───────────────────────────────────────────────────
    suspend fun dailyGiftPopupShownDate(): String? =
        prefsFlow.map { it[Keys.dailyGiftPopupDate] }.first()

    /**
     * Stores the date string as given; callers compare it with today().
     */
    suspend fun markDailyGiftPopupShown(date: String) {
        context.getDataStore().edit { it[Keys.dailyGiftPopupDate] = date }
    }

    // ── Profile reactive flow ──────────────────────────────────────────────
    val profileFlow: Flow<PlayerProfile> = prefsFlow.map { prefs -> storedProfile(prefs) }

    private fun storedProfile(prefs: Preferences): PlayerProfile {
        val raw = prefs[Keys.profile]
        // Each emission without a readable profile builds a new random profile, so reads before
        // any save return different ids and names.
        return if (raw != null) {
            runCatching { json.decodeFromString<PlayerProfile>(raw) }.getOrNull() ?: newProfile()
        } else newProfile()
    }

    // ── Friends ────────────────────────────────────────────────────────────
    val friendsFlow: Flow<List<FriendEntry>> = prefsFlow.map { prefs -> storedFriends(prefs) }

    private fun storedFriends(prefs: Preferences): List<FriendEntry> = prefs[Keys.friends]?.let {
        runCatching { json.decodeFromString<List<FriendEntry>>(it) }.getOrNull() ?: emptyList()
    } ?: emptyList()

    suspend fun friends(): List<FriendEntry> = friendsFlow.first()

    /**
     * A friend whose uid is already listed is not added again, but the list is still rewritten.
     */
    suspend fun addFriend(f: FriendEntry) {
        context.getDataStore().edit { prefs ->
            val list = storedFriends(prefs).toMutableList()
            if (list.none { it.uid == f.uid }) list.add(f)
            prefs[Keys.friends] = json.encodeToString(list)
        }
    }

    /**
     * Drops every entry with this uid; an unknown uid rewrites the same list.
     */
    suspend fun removeFriend(uid: String) {
        context.getDataStore().edit {
            val list = storedFriends(it).filter { it.uid != uid }
            it[Keys.friends] = json.encodeToString(list)
        }
    }

    // ── Duels — keep only the most recent 50 ───────────────────────────────
    suspend fun duels(): List<DuelRecord> = prefsFlow.map { prefs -> storedDuels(prefs) }.first()

    private fun storedDuels(prefs: Preferences): List<DuelRecord> = prefs[Keys.duels]?.let {
        runCatching { json.decodeFromString<List<DuelRecord>>(it) }.getOrNull() ?: emptyList()
    } ?: emptyList()

    /**
     * Appends at the end and keeps the last 50, so with 50 stored, adding one drops the oldest,
     * first entry.
     */
    suspend fun addDuel(d: DuelRecord) {
        context.getDataStore().edit { prefs ->
            val list = (storedDuels(prefs) + d).takeLast(50)
            prefs[Keys.duels] = json.encodeToString(list)
        }
    }

    // ── Game controls ──────────────────────────────────────────────────────
    val gameControlsFlow: Flow<Map<String, Boolean>> =
        prefsFlow.map { prefs ->
            prefs[Keys.gameControls]?.let {
                // getOrNull turns a decode failure into null, so an unreadable map becomes an
                // empty map, the same as a missing key.
                runCatching { json.decodeFromString<Map<String, Boolean>>(it) }.getOrNull()
            } ?: emptyMap()
        }

    suspend fun gameControlsLocal(): Map<String, Boolean> = gameControlsFlow.first()

    suspend fun saveGameControlsLocal(controls: Map<String, Boolean>) {
        context.getDataStore().edit { it[Keys.gameControls] = json.encodeToString(controls) }
    }

    // ── Tube looks ─────────────────────────────────────────────────────────
    /** The stored switches; a look never switched has no entry. */
    suspend fun tubeLooksEnabled(): Map<String, Boolean> = prefsFlow.map { prefs -> storedTubeLooks(prefs) }.first()

    private fun storedTubeLooks(prefs: Preferences): Map<String, Boolean> =
        prefs[Keys.tubeLooks]?.let { runCatching { json.decodeFromString<Map<String, Boolean>>(it) }.getOrNull() } ?: emptyMap()

    /** Look id to enabled, kept as JSON like the game controls. */
    suspend fun setTubeLookEnabled(id: String, enabled: Boolean) {
        context.getDataStore().edit { prefs ->
            val looks = storedTubeLooks(prefs)
            prefs[Keys.tubeLooks] = json.encodeToString(looks + (id to enabled))
        }
    }

    // ── Sound prefs ────────────────────────────────────────────────────────
    val musicEnabledFlow: Flow<Boolean> =
        prefsFlow.map { prefs ->
            prefs[Keys.music] ?: prefs[Keys.legacySound] ?: true
        }
    /**
     * Like music, sfx prefers its own key, then the legacy sound flag, then defaults to on.
     * Vibration has no legacy fallback.
     */
    val sfxEnabledFlow: Flow<Boolean> =
        prefsFlow.map { prefs ->
            prefs[Keys.sfx] ?: prefs[Keys.legacySound] ?: true
        }
    val vibrationEnabledFlow: Flow<Boolean> =
        prefsFlow.map { prefs -> prefs[Keys.vibration] ?: true }

    /**
     * These setters write only the new keys; once written, the legacy flag no longer affects that
     * flow.
     */
    suspend fun setMusicEnabled(on: Boolean) {
        context.getDataStore().edit { it[Keys.music] = on }
    }

    suspend fun setSfxEnabled(on: Boolean) {
        context.getDataStore().edit { it[Keys.sfx] = on }
    }

    suspend fun setVibrationEnabled(on: Boolean) {
        context.getDataStore().edit { it[Keys.vibration] = on }
    }

    // ── Internal data transformations ──────────────────────────────────────
    private fun PlayerProfile.applyAddCoins(xpAmt: Int, coinsAmt: Int) = copy(
        coins = (coins + coinsAmt).coerceAtLeast(0),
        xp = xp + xpAmt,
        level = ((xp + xpAmt) / 100) + 1,
        nextGiftProgress = (nextGiftProgress + coinsAmt).coerceAtMost(50),
    )

    /**
     * There is no floor here; spendCoins checks the balance first. applyAddCoins, by contrast,
     * floors coins at zero, so a negative amount cannot take the balance below zero.
     */
    companion object {
        internal fun PlayerProfile.applySpendCoins(amount: Int) = copy(coins = coins - amount)
    }

    /**
     * Any game name not matched, including a misspelled one, advances waterSortLevel.
     */
    private fun PlayerProfile.applyRecordLevelWin(game: String, stars: Int, coins: Int): PlayerProfile {
        val withLevel =
            when (game) {
                "pixelBlast" -> copy(pixelBlastLevel = pixelBlastLevel + 1)
                "fruitSlice" -> copy(fruitSliceLevel = fruitSliceLevel + 1)
                "blockEscape" -> copy(blockEscapeLevel = blockEscapeLevel + 1)
                "wordGuess" -> copy(wordGuessLevel = wordGuessLevel + 1)
                else -> copy(waterSortLevel = waterSortLevel + 1)
            }
        // Level is derived from total xp as xp / 100 + 1, the same formula applyAddCoins uses. For
        // example, 190 xp plus 3 stars (30 xp) gives 220, so level 3. nextGiftProgress is capped
        // at 50.
        val updated = withLevel.copy(
            stars = withLevel.stars + stars,
            coins = withLevel.coins + coins,
            xp = withLevel.xp + stars * 10,
            level = ((withLevel.xp + stars * 10) / 100) + 1,
            nextGiftProgress = (withLevel.nextGiftProgress + coins).coerceAtMost(50),
            levelsWonTotal = withLevel.levelsWonTotal + 1,
        )
        // The same coin amount is passed on after all the level-win fields are updated.
        return applyTournamentEarning(updated, coins)
    }

    /**
     * The count is set to 1 rather than incremented, matching the one-free-spin-per-day check.
     */
    private fun PlayerProfile.applyRecordSpin(coins: Int) = copy(
        coins = this.coins + coins,
        spinCountToday = 1,
        lastSpinDate = LocalDate.now().toString(),
        spinsTotal = spinsTotal + 1,
    )

    /**
     * When the last extra spin was on another date, the counter resets before counting this one: 3
     * used yesterday gives 1 today, while 3 already used today gives 4.
     */
    private fun PlayerProfile.applyRecordExtraSpin(date: String, coins: Int): PlayerProfile {
        val usedToday = if (lastExtraSpinDate == date) extraSpinsUsedToday else 0
        return copy(
            coins = this.coins + coins,
            extraSpinsUsedToday = usedToday + 1,
            lastExtraSpinDate = date,
            spinsTotal = spinsTotal + 1,
        )
    }

    /**
     * streak receives the day number that claimDailyGift computed, always 1..7 there.
     */
    private fun PlayerProfile.applyClaimDailyGift(coins: Int, streak: Int) = copy(
        coins = this.coins + coins,
        dailyGiftStreak = streak,
        lastDailyGiftDate = LocalDate.now().toString(),
    )
}
