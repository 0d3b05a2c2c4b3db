/*
 * Installs drag detection for one block. The same packed offset reference is handed to the start,
 * drag and end handlers, so the end handler sees what was gathered during that gesture.
 */
package app.game

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.util.packFloats
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2
import app.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

suspend fun PointerInputScope.swipeGesture(index: Int, viewModel: MainViewModel, count: Int, state: MutableState<BlockEscapeState>) {
	// Packed offset accumulated over one drag gesture.
	val offset = Ref.LongRef()
	offset.element = 0L
	// A new gesture starts from a zero offset.
	val restart: (Offset) -> Unit = { offset.element = 0L }
	val slide = SwipeHandler(offset, index, viewModel, count, state)
	// Each drag step adds its amount to the packed total.
	val coroutine: (PointerInputChange, Offset) -> Unit = { _, amount ->
		val sum = Offset(unpackFloat1(offset.element), unpackFloat2(offset.element)) + amount
		offset.element = packFloats(sum.x, sum.y)
	}

	// Suspends while the pointer scope is active, routing every gesture's events to the three
	// handlers.
	detectDragGestures(onDragStart = restart, onDragEnd = slide, onDrag = coroutine)
}
