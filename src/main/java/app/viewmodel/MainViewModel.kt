/*
 * The app's one view model. It owns the local store and the cloud backend and holds the state the
 * screens read: the player's profile, the status and notice texts, the remote configs and the duel
 * state. The work itself is done by the task classes and extension functions in this package; the
 * members here start them (in viewModelScope where the caller does not suspend) or are one-line
 * reads and writes of the store and the backend. On creation it keeps the profile state live,
 * preloads the configs, attaches the config listeners, loads the game controls and restores a
 * signed-in session.
 */
package app.viewmodel

import android.app.Application
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.game.BlockEscapeLevel
import app.game.BlockEscapeState
import app.game.GameActionHandler
import app.game.loadStateCoroutine
import app.game.wordGuessMilestoneBonus
import app.game.wordGuessReward
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ListenerRegistration
import com.renlaro.app.data.AchievementDef
import com.renlaro.app.data.AchievementsConfig
import com.renlaro.app.data.AdminCounts
import com.renlaro.app.data.AdminStats
import com.renlaro.app.data.AppNotification
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.AppUpdateInfo
import com.renlaro.app.data.CloudLoadResult
import com.renlaro.app.data.DEFAULT_DAILY_CHECK_IN_REWARDS
import com.renlaro.app.data.DEVICE_BLOCKED_MESSAGE
import com.renlaro.app.data.DeviceBindDecision
import com.renlaro.app.data.DuelConfig
import com.renlaro.app.data.DuelMatch
import com.renlaro.app.data.DuelOutcome
import com.renlaro.app.data.DuelRecord
import com.renlaro.app.data.FirebaseBackend
import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.FriendRequestDoc
import com.renlaro.app.data.HappyHourConfig
import com.renlaro.app.data.IconPainter
import com.renlaro.app.data.InviteDoc
import com.renlaro.app.data.InviteMilestonesConfig
import com.renlaro.app.data.LocalStore
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.ReportDoc
import com.renlaro.app.data.SpinConfig
import com.renlaro.app.data.TournamentConfig
import com.renlaro.app.data.TournamentRow
import com.renlaro.app.data.WithdrawalRequest
import com.renlaro.app.data.achievementReward
import com.renlaro.app.data.defaultDailyMissionsConfig
import com.renlaro.app.data.deviceBindDecision
import com.renlaro.app.data.dueAchievements
import com.renlaro.app.data.extraSpinsLeft
import com.renlaro.app.data.happyHourCoins
import com.renlaro.app.data.hashDeviceId
import com.renlaro.app.data.isUsableAndroidId
import com.renlaro.app.data.luckyDrawId
import com.renlaro.app.data.nextLuckyDrawMillis
import com.renlaro.app.data.pktStartOfDayMillis
import com.renlaro.app.data.rankTournament
import com.renlaro.app.data.tournamentWeekId
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MainViewModel(application: Application) : AndroidViewModel(application) {

    // --- data ---------------------------------------------------------------------------------
    val localStore = LocalStore(application)

    /** Null when Firebase can't be reached from this process; every cloud step then skips. */
    val backend: FirebaseBackend? = runCatching { FirebaseBackend(application) }.getOrNull()

    @JvmField
    val cloudEnabled: Boolean = backend != null

    // --- profile and session ------------------------------------------------------------------
    /** The stored profile, kept current by [observeProfile]. */
    val profileState = MutableStateFlow(PlayerProfile())

    /** True once a signed-in account's profile is in place (Google sign-in or a restored session). */
    val profileLoaded = MutableStateFlow(false)

    /** Text of the operation in progress; null when idle. */
    val statusMessage = MutableStateFlow<String?>(null)
    val busyMessage = MutableStateFlow<String?>(null)

    /** A lasting notice, such as why sign-in failed. */
    val noticeMessage = MutableStateFlow<String?>(null)

    /** The short messages [showMessage] sends; the screen shows each one as it arrives. */
    val loadingEvents = MutableSharedFlow<String>()

    /** An invite code found on the clipboard, waiting to be redeemed. */
    var pendingInviteCode: String? = null

    /** Set once the invite milestones config is known, so milestone claims may run. */
    var syncing = false

    // startSync and startAdminSync run one at a time; these flags are read and set under
    // synchronized(this).
    var refreshing = false
    var refreshPending = false
    var adminStarted = false

    /** Lets one syncProfile at a time take the server's coins and send. */
    private val syncLock = Mutex()

    /** Set while a duel search runs. */
    var loadingFlag = false

    /** The update offer found by UpdateCheckTask, or null. */
    val updateInfo = MutableStateFlow<AppUpdateInfo?>(null)

    // The sound settings the activity applies to SoundPlayer: music, effects and vibration.
    val statsFlow: StateFlow<Boolean> = localStore.musicEnabledFlow.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    val secondaryFlow: StateFlow<Boolean> = localStore.sfxEnabledFlow.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    val tertiaryFlow: StateFlow<Boolean> = localStore.vibrationEnabledFlow.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** Top players by the cloud's order, filled by [loadLeaderboard]. */
    val leaderboard = MutableStateFlow<List<PlayerProfile>>(emptyList())

    // --- remote configs -----------------------------------------------------------------------
    val appSettingsState = MutableStateFlow(AppSettings())
    val dailyCheckInRewardsState = MutableStateFlow<List<Int>>(DEFAULT_DAILY_CHECK_IN_REWARDS)
    val dailyMissionsConfigState = MutableStateFlow(defaultDailyMissionsConfig())
    val inviteMilestonesState = MutableStateFlow(InviteMilestonesConfig())
    val luckyDrawConfigState = MutableStateFlow(LuckyDrawConfig())
    val tournamentConfigState = MutableStateFlow(TournamentConfig())
    val happyHourConfigState = MutableStateFlow(HappyHourConfig())
    val duelConfigState = MutableStateFlow(DuelConfig())
    val spinConfigState = MutableStateFlow(SpinConfig())

    /** The coin shop's payment options and the payment provider's error, filled by [CoinPurchase]. */
    val coinShopState = MutableStateFlow(CoinShopState())

    @JvmField
    val achievementsConfigState = MutableStateFlow(AchievementsConfig())

    /** Game id to enabled; a game missing from the map counts as enabled. */
    val gameControls = MutableStateFlow<Map<String, Boolean>>(emptyMap())

    internal val preloader = ConfigPreloader(this)

    // --- duels --------------------------------------------------------------------------------
    @JvmField
    val duelMatchState = MutableStateFlow<DuelState>(IdleState)

    @JvmField
    var duelListener: ListenerRegistration? = null

    @JvmField
    var duelQueueListener: ListenerRegistration? = null

    private val configListeners = mutableListOf<ListenerRegistration>()
    private var profileJob: Job? = null
    private var autoSyncJob: Job? = null

    init {
        observeProfile()
        viewModelScope.launch {
            runCatching { preloader() }
            preloader.ready.value = true
        }
        listenConfigs()
        viewModelScope.launch { FeatureConfigsLoader(this@MainViewModel).load() }
        viewModelScope.launch { InitialLoad(this@MainViewModel).load() }
        viewModelScope.launch { SessionSync(this@MainViewModel).sync() }
    }

    override fun onCleared() {
        configListeners.forEach { it.remove() }
        duelListener?.remove()
        duelQueueListener?.remove()
        super.onCleared()
    }

    /** Sends a short message to the screen. */
    fun showMessage(text: String) {
        viewModelScope.launch { emitValueJob(this@MainViewModel, text) }
    }

    // --- session ------------------------------------------------------------------------------
    /** Keeps [profileState] equal to the stored profile. */
    fun observeProfile() {
        profileJob?.cancel()
        profileJob = viewModelScope.launch { localStore.profileFlow.collect { profileState.value = it } }
    }

    /** Reads the stored profile into [profileState] now; with the flag set, also reminds of the daily gift. */
    suspend fun refreshProfile(queueReminderIfNeeded: Boolean) {
        profileState.value = localStore.profile()
        if (queueReminderIfNeeded) checkDailyReward()
    }

    /** Restores the session of an account still signed in to Firebase. */
    suspend fun signIn() {
        val be = backend ?: return
        val uid = be.currentUserUid() ?: return
        if (localStore.profile().uid != uid) {
            val cloud = runCatching { be.loadProfile(uid) }.getOrNull() ?: return
            localStore.saveProfile(cloud)
            localStore.setSyncedCoins(cloud.coins)
        }
        if (!checkDeviceBinding(uid, be.currentUserEmail().orEmpty())) return
        refreshProfile(false)
        profileLoaded.value = true
        startAutoSync()
        registerPushToken()
        loadLeaderboard()
        loadFriends()
        resumeDuelMatch()
        refreshData()
        checkDailyReward()
    }

    /**
     * One account per device: false (and signed out, with the notice set) when this device is
     * already bound to another account; otherwise the device is bound to [uid].
     */
    suspend fun checkDeviceBinding(uid: String, email: String): Boolean {
        val be = backend ?: return true
        val androidId = Settings.Secure.getString(getApplication<Application>().contentResolver, Settings.Secure.ANDROID_ID)
        val hash = if (isUsableAndroidId(androidId)) hashDeviceId(androidId) else null
        val owner = hash?.let { runCatching { be.findOtherUidByDeviceId(it, uid) }.getOrNull() }
        if (deviceBindDecision(hash, uid, email, owner) == DeviceBindDecision.BLOCKED) {
            be.signOut()
            profileLoaded.value = false
            noticeMessage.value = DEVICE_BLOCKED_MESSAGE
            showMessage(DEVICE_BLOCKED_MESSAGE)
            return false
        }
        if (hash != null) runCatching { be.updateDeviceId(uid, hash) }
        return true
    }

    /**
     * Writes the stored profile to the cloud when it belongs to the signed-in account; [force]
     * writes it even before the profile counts as loaded. True when the cloud copy was saved.
     */
    suspend fun syncProfile(force: Boolean): Boolean = syncLock.withLock {
        val be = backend ?: return false
        if (!cloudEnabled || (!force && !profileLoaded.value)) return false
        val uid = be.currentUserUid() ?: return false
        if (localStore.profile().uid != uid) return false
        // The cloud's coins beyond those last sent to or taken from it were paid by the server; they join the stored coins.
        val cloud = when (val result = be.loadProfileResult(uid)) {
            is CloudLoadResult.Found -> result.profile.coins
            is CloudLoadResult.NotFound -> null
            else -> return false
        }
        val synced = localStore.syncedCoins()
        val share = if (cloud == null || synced == null) 0 else cloud - synced
        val profile = localStore.updateProfile { IconPainter(3)(copy(coins = coins + share)) as PlayerProfile }
        return runCatching { be.saveProfile(profile) }.getOrDefault(false).also { if (it) localStore.setSyncedCoins(profile.coins) }
    }

    /** While signed in: every minute saves the profile, marks the player as seen and tidies duels. */
    fun startAutoSync() {
        autoSyncJob?.cancel()
        autoSyncJob = viewModelScope.launch {
            while (true) {
                syncProfile(false)
                if (profileLoaded.value) backend?.let { be -> runCatching { be.touchLastSeen(profileState.value.uid) } }
                DuelQueueSweeper(this@MainViewModel)()
                delay(60_000L)
            }
        }
    }

    /** Syncs the invites count and claims invite milestones; a request while one runs is queued. */
    fun startSync() {
        synchronized(this) {
            if (refreshing) {
                refreshPending = true
                return
            }
            refreshing = true
        }
        viewModelScope.launch {
            runCatching { InvitesCountSync(this@MainViewModel).sync() }
            ClaimInviteMilestonesAction(this@MainViewModel)()
        }
    }

    /** Runs the weekly Lucky Draw and Tournament payouts once at a time. */
    fun startAdminSync() {
        synchronized(this) {
            if (adminStarted) return
            adminStarted = true
        }
        viewModelScope.launch { WeeklyPayoutTask(this@MainViewModel).run() }
    }

    /** Takes the coins the server paid into the stored profile and sends it (syncProfile). */
    fun refreshData() {
        viewModelScope.launch { syncProfile(false) }
    }

    fun registerPushToken() {
        viewModelScope.launch { FcmTokenUploader(this@MainViewModel).upload() }
    }

    fun loadLeaderboard() {
        val be = backend ?: return
        viewModelScope.launch { leaderboard.value = runCatching { be.loadTopPlayers(50L) }.getOrDefault(emptyList()) }
    }

    /** Adds the signed-in player's cloud friends to the stored friend list. */
    fun loadFriends() {
        val be = backend ?: return
        viewModelScope.launch {
            runCatching { be.loadFriends(profileState.value.uid) }.getOrDefault(emptyList()).forEach { localStore.addFriend(it) }
        }
    }

    fun checkDailyReward() {
        viewModelScope.launch {
            if (localStore.canClaimDailyGift()) showMessage("Your Daily Gift is ready — claim it today!")
        }
    }

    fun isSuperAdmin(): Boolean = profileState.value.isSuperAdmin

    /** Grants the achievements the profile has reached and not yet unlocked. */
    fun startDailyCheckIn() {
        viewModelScope.launch {
            var due = emptyList<AchievementDef>()
            // Worked out inside the one store edit, so a grant running at the same time finds them unlocked.
            localStore.updateProfile {
                due = dueAchievements(this)
                if (due.isEmpty()) this else RewardOrRingChart(due.sumOf { achievementReward(it, achievementsConfigState.value) }, 0, due)(this) as PlayerProfile
            }
            due.forEach { showMessage("Achievement unlocked: ${it.title} (+${achievementReward(it, achievementsConfigState.value)} coins)") }
        }
    }

    // --- configs ------------------------------------------------------------------------------
    /** Live config updates from the cloud, written into the config states by ConfigUpdateHandler. */
    private fun listenConfigs() {
        val be = backend ?: return
        listOfNotNull(
            be.listenDailyCheckInRewards(ConfigUpdateHandler(this, 0)),
            be.listenDailyMissionsConfig(ConfigUpdateHandler(this, 2)),
            be.listenInviteMilestonesConfig(ConfigUpdateHandler(this, 3)),
            be.listenFeatureConfigRaw("luckyDraw", ConfigUpdateHandler(this, 4)),
            be.listenFeatureConfigRaw("tournament", ConfigUpdateHandler(this, 5)),
            be.listenFeatureConfigRaw("happyHour", ConfigUpdateHandler(this, 6)),
            be.listenFeatureConfigRaw("duel", ConfigUpdateHandler(this, 7)),
            be.listenFeatureConfigRaw("spin", ConfigUpdateHandler(this, 8)),
            be.listenFeatureConfigRaw("achievements", ConfigUpdateHandler(this, 9)),
            be.listenAppSettings(ConfigUpdateHandler(this, 10)),
        ).let { configListeners.addAll(it) }
    }

    /** The stored game controls first, then the cloud's, which are also stored. */
    suspend fun loadGameControls() {
        gameControls.value = localStore.gameControlsLocal()
        val be = backend ?: return
        if (!cloudEnabled) return
        val cloud = runCatching { be.loadGameControls() }.getOrNull() ?: return
        val controls = cloud.mapValues { (_, on) -> on as? Boolean ?: true }
        gameControls.value = controls
        localStore.saveGameControlsLocal(controls)
    }

    /** Applies a feature config locally with [onApply], saves [data] under [docId], and runs [onRevert] when that fails. */
    fun updateAdminConfig(label: String, docId: String, data: Map<String, Any?>, onApply: () -> Unit, onRevert: () -> Unit) {
        viewModelScope.launch { SaveFeatureConfigTask(this@MainViewModel, label, onApply, onRevert, docId, data).run() }
    }

    suspend fun setDailyMissions(config: com.renlaro.app.data.DailyMissionsConfig) = SaveDailyMissionsTask(this, config).run()

    suspend fun setAppSettings(settings: AppSettings) = SaveCashOutSettings(this, settings)()

    suspend fun setInviteMilestones(config: InviteMilestonesConfig) =
        SaveInviteMilestonesTask(this, config, inviteMilestonesState.value) {}.run()

    fun saveDailyCheckInRewards(rewards: List<Int>) {
        viewModelScope.launch { SaveDailyCheckInRewards(this@MainViewModel, rewards)() }
    }

    fun setSoundEnabled(on: Boolean) {
        ConfigUpdateHandler(this, 11)(on)
    }

    fun setMusicEnabled(on: Boolean) {
        ConfigUpdateHandler(this, 12)(on)
    }

    fun setVibrationEnabled(on: Boolean) {
        ConfigUpdateHandler(this, 13)(on)
    }

    // --- coins, rewards, games ----------------------------------------------------------------
    /** Coins a win with reward base [base] pays, happy hour included. */
    fun rewardFor(base: Int): Int = happyHourCoins(base, happyHourConfigState.value)

    /** A fresh Block Escape board of level [levelIndex] for Composables.requestLevel's restart. */
    suspend fun loadLevel(levelIndex: Int, onLoaded: (Any?) -> Unit) {
        val level = mutableStateOf<BlockEscapeLevel?>(null)
        loadStateCoroutine(mutableStateOf(levelIndex), level)
        onLoaded(level.value?.let { BlockEscapeState(it.blocks) })
    }

    /** Records a level win of [game] with [stars] and the reward for [base]. */
    fun sendGift(stars: Int, base: Int, game: String) {
        viewModelScope.launch { LevelWinSaver(this@MainViewModel, game, stars, base)() }
    }

    /** Records a solved Word Guess word: its level's coins and milestone bonus, as a three-star win. */
    fun recordWordGuessLevelUp() {
        val level = profileState.value.wordGuessLevel
        sendGift(3, wordGuessReward(level) + wordGuessMilestoneBonus(level), "wordGuess")
    }

    suspend fun spendCoins(amount: Int): Boolean = localStore.spendCoins(amount)

    fun claimDailyGift(onResult: (Int) -> Unit) {
        viewModelScope.launch { ClaimDailyGiftAction(this@MainViewModel, onResult)() }
    }

    suspend fun isDailyGiftPopupDue(): Boolean =
        localStore.canClaimDailyGift() && localStore.dailyGiftPopupShownDate() != localStore.today()

    suspend fun dismissDailyGiftPopup() = dailyGiftPopupJob(this)

    /** Today's free-spin count once the free spin is used; null while it is still open. */
    suspend fun loadSpinResult(): Int? = if (localStore.canSpinToday()) null else localStore.profile().spinCountToday

    fun getExtraSpinsLeft(): Int = extraSpinsLeft(profileState.value, spinConfigState.value, localStore.today())

    fun buyTickets(quantity: Int, message: MutableState<String?>) {
        viewModelScope.launch { BuyLuckyDrawTicketsAction(this@MainViewModel, { _, text -> message.value = text }, quantity)() }
    }

    /** Tickets sold for the coming Lucky Draw, and how many of them are the player's. */
    suspend fun getLuckyDrawStats(): Pair<Int, Int> {
        val drawId = luckyDrawId(nextLuckyDrawMillis(luckyDrawConfigState.value))
        val tickets = backend?.let { runCatching { it.loadLuckyDrawTickets(drawId) }.getOrNull() }.orEmpty()
        return tickets.sumOf { it.count } to tickets.filter { it.uid == profileState.value.uid }.sumOf { it.count }
    }

    /** Asks the payment provider for the coin shop's payment options (the shop route does, on opening). */
    fun loadCoinShop() = CoinPurchase(this).loadOptions()

    /** Hands the coin purchase to the payment provider's checkout. */
    fun openCoinPurchase() = CoinPurchase(this).open()

    suspend fun savePayoutAccount(onResult: (Boolean, String) -> Unit, method: PaymentMethod, account: String) =
        SavePayoutAccountTask(this, onResult, method, account).run()

    /** Saves [name] by GameActionHandler's name rule: trimmed, cut to 20 characters, a blank one ignored. */
    fun updateDisplayName(name: String) {
        GameActionHandler(-1, mutableStateOf<Any?>(name), this)()
    }

    fun reviewWithdrawal(request: WithdrawalRequest, approve: Boolean, onComplete: () -> Unit) {
        viewModelScope.launch { ReviewWithdrawal(this@MainViewModel, request, approve, onComplete)() }
    }

    // --- friends ------------------------------------------------------------------------------
    suspend fun addFriend(entry: FriendEntry) = AddFriendTask(this, entry).run()

    fun removeFriend(uid: String) {
        viewModelScope.launch { FriendRemover(this@MainViewModel, uid).remove() }
    }

    fun sendFriendRequest(toUid: String) {
        val be = backend ?: return
        viewModelScope.launch { be.sendFriendRequest(profileState.value, toUid) }
    }

    suspend fun respondToRequest(request: FriendRequestDoc, accept: Boolean, onDone: () -> Unit) =
        RespondToFriendRequest(this, request, accept, onDone)()

    suspend fun searchPlayers(query: String): List<PlayerProfile> =
        backend?.let { runCatching { it.searchPlayersByName(query) }.getOrNull() }.orEmpty()

    suspend fun loadFriendRequests(): List<FriendRequestDoc> =
        backend?.let { runCatching { it.loadFriendRequests(profileState.value.uid) }.getOrNull() }.orEmpty()

    // --- lists --------------------------------------------------------------------------------
    suspend fun loadTournamentRanking(): List<TournamentRow> {
        val players = backend?.let { runCatching { it.loadTopPlayers(500L) }.getOrNull() }.orEmpty()
        return rankTournament(players, tournamentWeekId(), tournamentConfigState.value.prizes)
    }

    suspend fun loadMyDuels(): List<DuelMatch> =
        backend?.let { runCatching { it.loadMyDuelMatches(profileState.value.uid, 20L) }.getOrNull() }.orEmpty()

    suspend fun loadMyWithdrawals(): List<WithdrawalRequest> =
        backend?.let { runCatching { it.loadMyWithdrawals(profileState.value.uid) }.getOrNull() }.orEmpty()

    suspend fun loadAvailableMethods(): List<PaymentMethod> =
        backend?.let { runCatching { it.loadPaymentMethods() }.getOrNull() }.orEmpty().filter { it.enabled }

    /** The overview's figures; [players], [reports] and [notifications] are what the dashboard has just loaded. */
    suspend fun loadAdminCounts(players: List<PlayerProfile>, reports: List<ReportDoc>, notifications: List<AppNotification>): AdminStats {
        val c = backend?.let { runCatching { it.adminCounts(System.currentTimeMillis()) }.getOrNull() } ?: AdminCounts()
        val today = pktStartOfDayMillis()
        // Come back: of the players who joined before today, those seen on a later (Pakistan) day than they joined.
        val sampled = players.filter { it.createdAtMillis < today }
        val cameBack = sampled.count { pktStartOfDayMillis(it.lastSeenMillis) > pktStartOfDayMillis(it.createdAtMillis) }
        return AdminStats(
            totalPlayers = c.totalPlayers?.toInt() ?: 0,
            onlineNow = c.onlineNow?.toInt() ?: 0,
            newUsersToday = c.newUsersToday?.toInt() ?: 0,
            pendingWithdrawals = c.pendingWithdrawals?.toInt() ?: 0,
            registeredDevices = c.registeredDevices?.toInt() ?: 0,
            activeToday = players.count { it.lastSeenMillis >= today },
            duelsToday = backend?.loadDuelsTodayCount() ?: 0,
            coinsHeld = backend?.adminTotalCoins() ?: 0L,
            openReports = reports.count { it.status == "open" },
            notificationsSent = notifications.size,
            playersSampled = sampled.size,
            comeBackPercent = if (sampled.isEmpty()) 0 else cameBack * 100 / sampled.size,
        )
    }

    /** Player count and the coins all players hold. */
    suspend fun loadStats(): Pair<Int, Int> =
        backend?.let { it.adminPlayerCount().toInt() to it.adminTotalCoins().toInt() } ?: (0 to 0)

    /** Players last seen on each of the last seven days (Pakistan time), oldest first. */
    suspend fun loadDailyRetention(): List<Int> {
        val players = loadAllPlayers()
        val today = pktStartOfDayMillis()
        return (6 downTo 0).map { ago ->
            val start = today - ago * 24L * 60L * 60L * 1000L
            players.count { it.lastSeenMillis >= start && it.lastSeenMillis < start + 24L * 60L * 60L * 1000L }
        }
    }

    /** All withdrawal requests, newest first, for the admin review. */
    suspend fun loadItems(): List<WithdrawalRequest> =
        backend?.let { runCatching { it.loadAllWithdrawals() }.getOrNull() }.orEmpty()

    suspend fun loadAllPlayers(): List<PlayerProfile> =
        backend?.let { runCatching { it.adminAllPlayers(500L) }.getOrNull() }.orEmpty()

    suspend fun loadReports(): List<ReportDoc> = backend?.let { runCatching { it.loadReports() }.getOrNull() }.orEmpty()

    suspend fun loadNotifications(): List<AppNotification> =
        backend?.let { runCatching { it.loadNotifications() }.getOrNull() }.orEmpty()

    suspend fun loadAllInvites(): List<InviteDoc> = backend?.let { runCatching { it.loadAllInvites() }.getOrNull() }.orEmpty()

    // --- duels --------------------------------------------------------------------------------
    /** Shows [match] as the current duel and follows its changes. */
    fun onDuelMatchUpdated(match: DuelMatch) {
        duelMatchState.value = MatchedState(match)
        duelQueueListener?.remove()
        duelQueueListener = null
        duelListener?.remove()
        duelListener = backend?.listenDuelMatch(match.id, ConfigUpdateHandler(this, 1))
    }

    /** Credits the player's share of a finished duel; [quiet] shows no message. */
    suspend fun claimDuelReward(matchId: String, quiet: Boolean) {
        val be = backend ?: return
        val uid = profileState.value.uid
        val now = System.currentTimeMillis()
        // The match before the claim: a settled one this player had not claimed is recorded (a loss pays 0).
        val match = be.loadDuelMatch(matchId)
        val amount = runCatching { be.claimDuelSettlement(matchId, uid, now) }.getOrDefault(0)
        val outcome = match?.outcomeFor(uid, now)
        if (match != null && !match.alreadyClaimed(uid) && (amount > 0 || outcome == DuelOutcome.LOSS)) {
            val record = DuelRecord(matchId, uid, match.opponentName(uid), "waterSort", match.levelSeed, outcome == DuelOutcome.WIN, amount, now)
            viewModelScope.launch { be.recordDuel(record); localStore.addDuel(record) }
            localStore.updateProfile { copy(duelPlayed = duelPlayed + 1, duelWins = duelWins + (if (record.won) 1 else 0)) }
            startDailyCheckIn()
        }
        if (amount <= 0) return
        localStore.addCoins(amount)
        refreshProfile(false)
        if (!quiet) showMessage("Duel reward: +$amount points!")
    }
}
