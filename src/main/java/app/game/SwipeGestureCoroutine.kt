/*
 * Installs drag detection for one block. The same packed offset reference is handed to the start,
 * drag and end handlers, so the end handler sees what was gathered during that gesture.
 */
package app.game

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.screens.StatusMessageSetter
import app.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

suspend fun PointerInputScope.swipeGesture(index: Int, viewModel: MainViewModel, count: Int, state: MutableState<Any?>) {
	// Packed offset accumulated over one drag gesture.
	val offset = Ref.LongRef()
	offset.element = 0L
	val restart = BooleanCallbackType(offset, 4)
	val slide = SwipeHandler(offset, index, viewModel, count, state)
	val coroutine = StatusMessageSetter(offset, 2)

	// Suspends while the pointer scope is active, routing every gesture's events to the three
	// handlers.
	detectDragGestures(onDragStart = restart, onDragEnd = slide, onDrag = coroutine)
}
