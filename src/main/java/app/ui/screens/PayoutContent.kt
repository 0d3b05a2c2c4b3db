/*
 * Draws the two-step cash-out screen as one column: a coin header, a balance panel, a step label,
 * optional error and notice lines, then either the payout-account step or the amount step, and
 * finally a requests button and a back button. The step state picks the branch. Value 1 shows the
 * account step, and any other value shows the amount form and submit button. Every click handler
 * is remembered and rebuilt only when the values listed as its keys change.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.hasSavedPayout
import app.game.PayoutSaveAction
import app.game.cancelPayoutEdit
import app.viewmodel.MainViewModel
import app.ui.components.PrimaryButton
import app.ui.components.SectionCard as Panel
import app.ui.theme.AppColors
import app.ui.util.Composables
import app.ui.util.PaymentLogo

/**
 * Reads the state holders and fixed limits it is given. Nothing here writes state directly: every
 * change goes through the actions built below, which receive the same holders. amountLimit is the
 * entered number of points and minimumAmount the rupees they give; selectedMethodState holds the
 * app settings shown on the balance card.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ColumnScope.PayoutContent(
    onBack: () -> Unit,
    methods: List<PaymentMethod>,
    profileState: MutableState<PlayerProfile>,
    draft: MainViewModel,
    amountLimit: Int,
    selectedMethodState: State<AppSettings>,
    step: MutableState<Int>,
    errorMessage: MutableState<String?>,
    noticeMessage: MutableState<String?>,
    isEditing: MutableState<Boolean>,
    selectedMethod: MutableState<PaymentMethod?>,
    formValue: MutableState<String>,
    minimumAmount: Int,
    amountInput: MutableState<String>,
    requestState: MutableState<Boolean>,
) {
    // Every modifier in the screen is derived from the same root, and the column takes the
    // height the parent leaves so it can scroll on its own.
    // Outer column node
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .weight(1f)
            .verticalScroll(rememberScrollState()),
    ) {
        Spacer(Modifier.height(12.dp))
        val profile = profileState
        // The coin count is read from the profile on every pass, so the header always shows
        // whatever value the profile holder has right now.
        val coins = (profile.value as PlayerProfile).coins
        Composables.TopBar("CASH OUT", coins, onBack)
        Spacer(Modifier.height(12.dp))
        // The balance card gets both the profile holder and the selected-method holder, which
        // holds the settings.
        Panel { HomeSectionContent(profile, selectedMethodState, 0) }
        Spacer(Modifier.height(14.dp))
        // Only the exact value 1 gives the first label. A step of 2, 0 or any other number
        // shows the amount label, which matches the branch taken further down.
        val stepLabel = if ((step.value as Number).toInt() == 1) "STEP 1 OF 2 — PAYOUT ACCOUNT" else "STEP 2 OF 2 — AMOUNT"
        Text(stepLabel, color = AppColors.Accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        // Error and notice are independent. Both can show at once, error first. A null value
        // draws nothing.
        val error = errorMessage.value as String?
        if (error != null) {
            Text(error, Modifier.fillMaxWidth(), color = AppColors.Error, fontSize = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
            Spacer(Modifier.height(10.dp))
        }
        val notice = noticeMessage.value as String?
        if (notice != null) {
            Text(notice, Modifier.fillMaxWidth(), color = AppColors.Success, fontSize = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
            Spacer(Modifier.height(10.dp))
        }
        // The step is read again here rather than reusing the value from the label. Both reads
        // happen in the same pass, so the label and the branch agree.
        val currentStep = step.value
        if (currentStep == 1) {
            // A saved payout that is not being edited gets the read-only summary and a
            // Continue button. A missing saved payout, or an edit in progress, falls through
            // to the method picker and the form.
            if (profile.value.hasSavedPayout() && !isEditing.value) {
                Text("PAYOUT ACCOUNT", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                val saved = profile.value as PlayerProfile
                // Nothing is a key here, so the edit action is built once and reused.
                val onEdit: () -> Unit = remember { { isEditing.value = true } }
                Composables.PayoutSection(saved, methods, onEdit)
                Spacer(Modifier.height(14.dp))
                // Rebuilt when the method list or the profile holder changes.
                val onContinue = remember(methods, profileState) {
                    // This constructor form takes the method list and the profile, unlike the
                    // view-model form used for Save below.
                    RewardsAction(
                        ArrayList(methods),
                        profile as MutableState<Any?>,
                        errorMessage as MutableState<Any?>,
                        selectedMethod as MutableState<Any?>,
                        formValue as MutableState<Any?>,
                        noticeMessage as MutableState<Any?>,
                        step as MutableState<Any?>,
                    )
                }
                PrimaryButton("CONTINUE", onContinue, Modifier.fillMaxWidth())
            } else {
                Text("PAYMENT METHOD", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                // An empty method list shows only the emptyMethods panel. The form panel and
                // the Save & Continue button below are outside this if, so they still appear
                // with nothing to pick.
                if (methods.isEmpty()) {
                    Panel {
                        Text("No payment methods are available right now.", color = AppColors.Muted, fontSize = 14.sp)
                    }
                } else {
                    for (method in methods) {
                        val current = selectedMethod.value as PaymentMethod?
                        val selected = current?.id == method.id
                        // Each row remembers its own select action, rebuilt when the method at
                        // that place changes, for example after the list is reordered.
                        val onSelect = remember(method) {
                            { selectedMethod.value = method; errorMessage.value = null }
                        }
                        // The border is 3f wide and uses the same 16f corner value as the
                        // clip. Selected rows pass AppColors.Accent itself, while other rows
                        // pass the value derived from it with 0.4f.
                        // onSelect goes into the modifier chain built on the bordered row,
                        // with the 12f value applied last, rather than into any child of the
                        // row.
                        // Method row node
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(AppColors.CardBackground, RectangleShape)
                                .border(3.dp, if (selected) AppColors.Accent else AppColors.Accent.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                                .clickable(onClick = onSelect)
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The logo is drawn from the method's logoBase64 string before the
                            // name and minimum text.
                            PaymentLogo(method.logoBase64)
                            Spacer(Modifier.width(12.dp))
                            // Name and minimum column node
                            Column(Modifier.weight(1f)) {
                                Text(method.name, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                                // The minimum line is built from method.minWithdrawalRs and the
                                // "Minimum Rs " text, so each row states its own limit.
                                Text("Minimum Rs " + method.minWithdrawalRs, color = AppColors.Muted, fontSize = 13.sp)
                            }
                            if (selected) {
                                // Selected badge node
                                Box(
                                    Modifier
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(AppColors.Success, RectangleShape)
                                        .padding(horizontal = 10.dp, vertical = 4.dp),
                                ) {
                                    Text("SELECTED", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                        // Every row, including the last, is followed by an 8 gap.
                        Spacer(Modifier.height(8.dp))
                    }
                }
                Spacer(Modifier.height(8.dp))
                // The account form panel gets the form, error, notice and editing holders.
                // This pass never reads them itself, so changes inside the form go through
                // those holders.
                Panel {
                    val accountForm = remember(formValue, errorMessage, noticeMessage, isEditing) {
                        ReferralWithdrawSections(formValue, errorMessage, noticeMessage, isEditing)
                    }
                    accountForm(this)
                }
                Spacer(Modifier.height(12.dp))
                // Only draft is a key, so the other holders captured by this action are taken as
                // the objects present when it was built.
                val onSave = remember(draft) {
                    RewardsAction(
                        draft,
                        selectedMethod as MutableState<Any?>,
                        errorMessage as MutableState<Any?>,
                        formValue as MutableState<Any?>,
                        noticeMessage as MutableState<Any?>,
                        isEditing as MutableState<Any?>,
                        step as MutableState<Any?>,
                        2,
                    )
                }
                PrimaryButton("SAVE & CONTINUE", onSave, Modifier.fillMaxWidth())
                // The cancel link shows only during an edit, which is the one case where a
                // saved account exists but this branch was still chosen.
                if (isEditing.value) {
                    Spacer(Modifier.height(8.dp))
                    // The rebuild depends on both the profile holder and the method list,
                    // because cancelPayoutEdit receives both.
                    val onCancel: () -> Unit = remember(profileState, methods) {
                        {
                            cancelPayoutEdit(
                                methods,
                                isEditing,
                                profile,
                                formValue,
                                selectedMethod as MutableState<PaymentMethod>,
                                errorMessage,
                            )
                        }
                    }
                    // Cancel link node
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(onClick = onCancel)
                            .padding(vertical = 6.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("CANCEL — KEEP SAVED ACCOUNT", color = AppColors.Accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        } else {
            Text("PAYOUT ACCOUNT", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            val saved = profile.value
            // With no keys, this action is built only once. EDIT goes back to step 1 in edit mode
            // and clears both messages.
            val onEdit: () -> Unit = remember {
                {
                    step.value = 1
                    isEditing.value = true
                    errorMessage.value = null
                    noticeMessage.value = null
                }
            }
            // The amount step always shows the saved-account summary. Unlike step 1, it does
            // not test hasSavedPayout first.
            Composables.PayoutSection(saved, methods, onEdit)
            Spacer(Modifier.height(14.dp))
            // The amount form receives the entered points and their rupees as plain Ints.
            Panel {
                val amountForm = remember(amountLimit, minimumAmount, amountInput, errorMessage, noticeMessage) {
                    PointsCashOutSection(amountLimit, minimumAmount, amountInput, errorMessage, noticeMessage)
                }
                amountForm(this)
            }
            Spacer(Modifier.height(12.dp))
            // A change to the method list, the profile holder, the view model or the points
            // rebuilds the submit action.
            // Submit captures both the amount input and the account holders, so one action
            // can use the chosen method, the profile and the entered amount together.
            val onSubmit = remember(methods, profileState, draft, amountLimit) {
                PayoutSaveAction(ArrayList(methods), draft, amountLimit, selectedMethod, profile, errorMessage, formValue, noticeMessage, amountInput)
            }
            PrimaryButton("SUBMIT REQUEST", onSubmit, Modifier.fillMaxWidth())
            Spacer(Modifier.height(6.dp))
            Text(
                "Requests are reviewed by the admin. Approved amounts are paid out by hand through your chosen method — never inside the app.",
                Modifier.fillMaxWidth(),
                color = AppColors.Muted,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
        // The bottom area is drawn after both branches, so the requests and back buttons
        // appear on either step.
        Spacer(Modifier.height(18.dp))
        // Bottom row node
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            // Built once; it opens the request history by setting requestState to true.
            val onRequests: () -> Unit = remember { { requestState.value = true } }
            Composables.textButton("MY REQUESTS", onRequests)
        }
        Spacer(Modifier.height(16.dp))
        // Back uses the same onBack passed to the coin header, so both controls trigger one
        // handler.
        Composables.gradientButton("‹  BACK", onBack, Modifier.fillMaxWidth(), AppColors.Secondary)
        Spacer(Modifier.height(16.dp))
    }
}
