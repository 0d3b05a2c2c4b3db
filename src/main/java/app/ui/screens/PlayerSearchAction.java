/*
 * Click handler for a player search. It checks the query and shows a message when a search can't
 * run. Otherwise it marks the search as in progress and passes a LoginAction, built from the query
 * and the shared states, to F4.I_2.B together with the stored scope.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

public final class PlayerSearchAction implements Function0<Unit> {
    public final MainViewModel $viewModel;
    public final CoroutineScope $coroutineScope;
    public final MutableState<String> $searchQueryState;
    public final MutableState<String> $searchMessageState;
    public final MutableState<Boolean> $searchingState;
    public final MutableState<Boolean> $addingState;
    public final State<List<?>> $resultsState;
    public final MutableState<List<?>> $resultsListState;

    public PlayerSearchAction(
        final MainViewModel viewModel,
        final CoroutineScope coroutineScope,
        final MutableState<String> searchQueryState,
        final MutableState<String> searchMessageState,
        final MutableState<Boolean> searchingState,
        final MutableState<Boolean> addingState,
        final MutableState<List<?>> resultsState,
        final MutableState<List<?>> resultsListState
    ) {
        this.$viewModel = viewModel;
        this.$coroutineScope = coroutineScope;
        this.$searchQueryState = searchQueryState;
        this.$searchMessageState = searchMessageState;
        this.$searchingState = searchingState;
        this.$addingState = addingState;
        this.$resultsState = resultsState;
        this.$resultsListState = resultsListState;
    }

    @Override
    public final Unit invoke() {
        // The query text is trimmed and turned into a String. An empty result
        // stops here with a prompt and starts no search.
        final String trimmed = StringsKt.trim((CharSequence) $searchQueryState.getValue()).toString();
        if (trimmed.length() == 0) {
            $searchMessageState.setValue("Type a player name to search.");
        } else if (!$viewModel.cloudEnabled) {
            $searchMessageState.setValue("Player search needs Firebase setup — add friends after setup.");
        } else {
            // These states are set before the task is handed off, so the screen shows searching,
            // clears the adding flag and drops any old message first. The task receives these same
            // state objects.
            $searchingState.setValue(true);
            $addingState.setValue(false);
            $searchMessageState.setValue((String) null);
            BuildersKt.launch($coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, cont) -> PlayerSearchJobKt.PlayerSearchJob($viewModel, trimmed, (MutableState) $resultsState, (MutableState) $resultsListState,
                            $searchingState, $addingState, $searchMessageState, (Continuation<? super Unit>) cont));
        }

        return Unit.INSTANCE;
    }
}
