/*
 * Runs as a suspend function of a CoroutineScope, so it can be handed straight to a launch call;
 * it reads the clipboard once and writes at most one view-model field.
 */
package app.ui.screens

import android.content.ClipboardManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import app.viewmodel.MainViewModel

/**
 * Checks the clipboard for an invite code (BR + 6 chars, optionally after "ref=") and keeps it as the
 * pending invite code unless it is the player's own code. Any failure is ignored.
 */
class ClipboardInviteCheck(
    private val context: Context,
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.getPrimaryClip()
            val clipboardText =
                clip?.getItemAt(0)?.getText()?.toString() ?: ""
            // find returns the first match anywhere in the text, and only uppercase letters and
            // digits count, so "join ref=BRAB12CD" yields BRAB12CD while "brab12cd" yields
            // nothing.
            val match = Regex("(?:ref=)?(BR[A-Z0-9]{6})").find(clipboardText)
            val code = match?.groupValues?.getOrNull(1)
            if (code != null && code != viewModel.profileState.value.inviteCode) {
                viewModel.pendingInviteCode = code
            }
        }
    }
}
