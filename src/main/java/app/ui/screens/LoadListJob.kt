/*
 * Stores every invite from the view model in listState, and only then clears loadingState.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.MainViewModel

suspend fun LoadListJob(
	repository: MainViewModel,
	listState: MutableState<List<Any?>>,
	loadingState: MutableState<Boolean>,
) {

	listState.value = repository.loadAllInvites()
	loadingState.value = false
}
