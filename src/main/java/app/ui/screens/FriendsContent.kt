/*
 * Renders the friends screen as one scrolling column: a coin header and invite card, a player-name
 * search, a results list, a three-way tab row, the friend list and a back button. All screen state
 * arrives as MutableState holders from the caller, so this composable only reads and writes them
 * and recomposes when they change. A search runs in the passed CoroutineScope: it calls
 * searchPlayers on the MainViewModel, drops the player's own uid and stores the list in
 * searchResults, while isSearching and errorMessage drive the button label and the error text.
 * Adding and removing friends are handed straight to the view model, and the results list swaps
 * its ADD button for a FRIEND label when a uid is already in friendEntries.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.PlayerProfile
import app.ui.util.Composables.EmptyRequestsState
import app.ui.components.GameButton
import app.ui.components.InviteFriendsSection
import app.ui.components.SectionCard
import app.ui.util.Composables.TopBar as TopBarTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.theme.Accent
import app.ui.theme.CardBackground
import app.ui.theme.Danger
import app.ui.theme.Highlight
import app.ui.theme.AppTypography.inputTextStyle as InputTextStyle
import app.ui.theme.Muted
import app.ui.theme.OnHighlight
import app.ui.theme.PanelBackground
import app.ui.theme.Secondary
import app.ui.theme.AppTypography.textFieldColors as inputFieldColors
import app.viewmodel.MainViewModel

/**
 * The search coroutine is launched in friendRepository. The list drawn under the tabs comes from
 * friends, while friendEntries is read only for the already-friend check in the results.
 */
@Composable
fun FriendsContent(
    onBack: () -> Unit,
    firebase: MainViewModel,
    friendRepository: CoroutineScope,
    profileState: MutableState<PlayerProfile>,
    friends: List<FriendEntry>,
    context: Context,
    searchQuery: MutableState<String>,
    showResults: MutableState<Boolean>,
    isSearching: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    searchResults: MutableState<List<PlayerProfile>>,
    friendEntries: MutableState<List<FriendEntry>>,
    selectedTab: MutableState<Int>,
) {
    // The whole screen scrolls as one column, so result and friend rows are all composed with
    // forEach rather than lazily.
    Column(Modifier.fillMaxWidth().padding(20.dp).verticalScroll(rememberScrollState())) {
        val coins = profileState.value.coins
        TopBarTitle("FRIENDS", coins, onBack)
        Spacer(Modifier.height(12.dp))
        SectionCard {
            InviteFriendsSection(profileState.value, context, false)
        }
        Spacer(Modifier.height(16.dp))
        Text("FIND PLAYERS", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        TextField(
            value = searchQuery.value,
            onValueChange = {
                searchQuery.value = it
                showResults.value = false
            },
            modifier = Modifier.fillMaxWidth(),
            textStyle = InputTextStyle,
            placeholder = { Text("Player name") },
            singleLine = true,
            shape = RoundedCornerShape(24),
            colors = inputFieldColors(),
        )
        Spacer(Modifier.height(10.dp))
        // The inline search: it starts no search for an empty name and says nothing when nobody
        // matches. FIND runs PlayerSearchAction instead, which says so in both cases.
        @Suppress("UNUSED_VARIABLE")
        val inlineFind: () -> Unit = {
                val query = searchQuery.value.trim()
                if (query.isNotEmpty()) {
                    // The flag is set before launching, so the disabled label shows at once rather
                    // than after the coroutine starts.
                    isSearching.value = true
                    // An earlier error is cleared, so its message doesn't linger beside a new
                    // search.
                    errorMessage.value = null
                    friendRepository.launch {
                        try {
                            // The player's own profile is left out of the results
                            val ownUid = profileState.value.uid
                            searchResults.value = firebase.searchPlayers(query).filter { it.uid != ownUid }
                            // showResults is set only after searchPlayers returns, so a failed
                            // search leaves the results hidden.
                            showResults.value = true
                        } catch (e: Exception) {
                            // If the exception has no message, errorMessage becomes null and no
                            // error text is drawn.
                            errorMessage.value = e.message
                        } finally {
                            // Running in finally, the reset happens after success and failure
                            // alike, so the button comes back in either case.
                            isSearching.value = false
                        }
                    }
                }
        }
        // While a search runs, the button reads SEARCHING... and is disabled, so a second tap
        // can't start a parallel search.
        // PlayerSearchAction types the profile and results holders as lists; PlayerSearchJob reads
        // them as the profile and the found players.
        @Suppress("UNCHECKED_CAST")
        GameButton(
            if (isSearching.value) "SEARCHING..." else "FIND",
            onClick = remember(firebase, friendRepository) { PlayerSearchAction(firebase, friendRepository, searchQuery, errorMessage, isSearching, showResults, profileState as MutableState<List<*>>, searchResults as MutableState<List<*>>) },
            modifier = Modifier.fillMaxWidth(),
            color = Accent,
            enabled = !isSearching.value,
        )
        // The notice only informs; the FIND button stays enabled whatever cloudEnabled is.
        if (!firebase.cloudEnabled) {
            Spacer(Modifier.height(8.dp))
            Text(
                "Player search needs Firebase setup \u2014 add friends after setup.",
                color = Highlight,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
        errorMessage.value?.let { msg ->
            Spacer(Modifier.height(8.dp))
            Text(
                msg,
                modifier = Modifier.fillMaxWidth(),
                color = Highlight,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
        // An empty result list renders nothing here, with no "no results" message.
        if (showResults.value && searchResults.value.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text("SEARCH RESULTS", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            searchResults.value.forEach { player ->
                val alreadyFriend = friendEntries.value.any { it.uid == player.uid }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(CardBackground)
                        .border(2.dp, Muted.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1 lets the name column take the row's free width, pushing the label
                    // or button to the right edge.
                    Column(Modifier.weight(1f)) {
                        Text(player.displayName, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                        Text(
                            "Level ${player.level}",
                            color = Secondary,
                            fontSize = 13.sp,
                        )
                    }
                    if (alreadyFriend) {
                        Text("FRIEND", color = Accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    } else {
                        GameButton(
                            "ADD",
                            onClick = {
                                firebase.sendFriendRequest(player.uid)
                                errorMessage.value = null
                                searchResults.value = searchResults.value.filter { it.uid != player.uid }
                            },
                            color = Accent,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A tab's position in this list is the index stored in selectedTab: 0 for friends, 1
            // for requests, 2 for blocked.
            listOf("FRIENDS", "REQUESTS", "BLOCKED").forEachIndexed { index, label ->
                val active = selectedTab.value == index
                // Equal weights split the row into three same-width tabs, and clickable comes
                // before padding so the padded area is part of the tap target.
                Box(
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (active) Highlight else PanelBackground)
                        .border(
                            2.dp,
                            if (active) Highlight else Highlight.copy(alpha = 0.5f),
                            RoundedCornerShape(20.dp),
                        )
                        .clickable { selectedTab.value = index }
                        .padding(vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        label,
                        color = if (active) OnHighlight else Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // The friend list shows on the friends tab alone; otherwise the selected tab picks the
        // message: 1 shows EmptyRequestsState, 2 the blocked note, and 0 the no-friends hint.
        if (friends.isEmpty() || selectedTab.value != 0) {
            when (selectedTab.value) {
                1 -> EmptyRequestsState()
                2 -> Text(
                    "No blocked players.",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    color = Muted,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
                else -> Text(
                    "No friends yet. Find players by name above, or invite friends!",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    color = Muted,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            // Each friend is drawn as a round initial avatar, name and level, and a REMOVE button.
            friends.forEach { friend ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(CardBackground)
                        .border(2.dp, Highlight.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .background(PanelBackground),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The avatar shows the name's first character in upper case, so "maya"
                        // gives "M"; an empty display name falls back to "?".
                        Text(
                            friend.displayName.firstOrNull()?.uppercase() ?: "?",
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(friend.displayName, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                        Text(
                            "Level ${friend.level}",
                            color = Secondary,
                            fontSize = 13.sp,
                        )
                    }
                    GameButton(
                        "REMOVE",
                        onClick = { firebase.removeFriend(friend.uid) },
                        color = Danger,
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
        }
        Spacer(Modifier.height(16.dp))
        // Calls the same onBack as the top bar, with the trailing spacer keeping it clear of the
        // scroll end.
        GameButton(
            "\u2039  BACK",
            onClick = onBack,
            modifier = Modifier.fillMaxWidth(),
            color = PanelBackground,
        )
        Spacer(Modifier.height(16.dp))
    }
}
