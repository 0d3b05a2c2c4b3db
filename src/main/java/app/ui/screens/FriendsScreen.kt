/*
 * The friends route: invite card, player search, friends list and the requests tab.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.ui.util.ContentBox
import app.viewmodel.MainViewModel
import com.renlaro.app.data.FriendEntry
import com.renlaro.app.data.FriendRequestDoc
import com.renlaro.app.data.PlayerProfile

/** Friends: invite card, player search, the friends list and its tabs. */
@Composable
fun FriendsScreen(vm: MainViewModel, onBack: () -> Unit) {
    // The profile starts from the flow's current value, so the first frame is not empty, and the
    // collect below then keeps it in step.
    val profile = remember { mutableStateOf(vm.profileState.value) }
    // The collection restarts only if the view model changes, and it stops when the screen leaves
    // composition.
    LaunchedEffect(vm) { vm.profileState.collect { profile.value = it } }
    // The friends list starts empty until the store's flow emits.
    val friends = vm.localStore.friendsFlow.collectAsState(emptyList<FriendEntry>())
    // The friends are copied into a separate holder that FriendsContent receives, alongside the
    // collected list itself.
    val friendEntries = remember { mutableStateOf<List<FriendEntry>>(emptyList()) }
    // The copy is refreshed each time the collected list changes.
    LaunchedEffect(friends.value) { friendEntries.value = friends.value }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val searchQuery = remember { mutableStateOf("") }
    val showResults = remember { mutableStateOf(false) }
    val isSearching = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val searchResults = remember { mutableStateOf<List<PlayerProfile>>(emptyList()) }
    val selectedTab = remember { mutableStateOf(0) }
    // This flag starts true and is a key of the effect below, so changing it reruns the request
    // load.
    val loadingRequests = remember { mutableStateOf(true) }
    val requests = remember { mutableStateOf<List<Any>>(emptyList()) }
    // The REQUESTS tab loads the open requests, and loads them again after each answer.
    LaunchedEffect(selectedTab.value, loadingRequests.value) {
        // Requests are loaded only on tab 1; the effect also reruns on a switch back to tab 0, and
        // then it does nothing.
        if (selectedTab.value == 1) MissionsLoadRoutine(vm, loadingRequests, requests)()
    }
    ContentBox {
        if (selectedTab.value == 1) {
            @Suppress("UNCHECKED_CAST")
            val requestsScreen = ScreenContent({ selectedTab.value = 0 }, vm, profile, loadingRequests, requests as androidx.compose.runtime.State<List<FriendRequestDoc>>)
            requestsScreen(this)
        } else {
            // Every other tab value shows the friends content, which gets the tab holder so that
            // it can switch to requests.
            FriendsContent(
                onBack, vm, scope, profile, friends.value, context, searchQuery, showResults,
                isSearching, errorMessage, searchResults, friendEntries, selectedTab,
            )
        }
    }
}
