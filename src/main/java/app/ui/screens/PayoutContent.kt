/*
 * Draws the two-step cash-out screen as one column: a coin header, a balance panel, a step label,
 * optional error and notice lines, then either the payout-account step or the amount step, and
 * finally a requests button and a back button. The step state picks the branch. Value 1 shows the
 * account step, and any other value shows the amount form and submit button. Every click handler
 * follows one pattern: the value from composer.K() is reused unless it equals emptySlot or the
 * listed change checks return true, in which case a new action is built and passed to composer.f0.
 * Each composer.V(key) is matched by a composer.r(false), and each node block ends with
 * composer.r(true), in strict nesting order.
 */
package app.ui.screens

import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.hasSavedPayout
import app.ads.MethodSelectAction
import app.viewmodel.MainViewModel
import app.ads2.StateAction
import app.game.CancelEditAction
import app.game.SubmitRequestAction
import app.ui.theme.AppColors
import app.ui.util.PayoutScreenKt

/**
 * Holds the state holders and fixed limits that one pass of invoke reads. Nothing here writes
 * state directly: every change goes through the action objects built in invoke, which receive the
 * same holders.
 */
class PayoutContent(
    @JvmField val onBack: u4.a_2,
    methods: ArrayList<*>,
    profileState: I.f0_2,
    @JvmField val draft: MainViewModel,
    @JvmField val amountLimit: Int,
    selectedMethodState: I.f0_2,
    @JvmField val step: I.f0_2,
    @JvmField val errorMessage: I.f0_2,
    @JvmField val noticeMessage: I.f0_2,
    @JvmField val isEditing: I.f0_2,
    @JvmField val selectedMethod: I.f0_2,
    @JvmField val formValue: I.f0_2,
    @JvmField val minimumAmount: Int,
    @JvmField val amountInput: I.f0_2,
    @JvmField val requestState: I.f0_2,
) : u4.f_2 {
    /**
     * The constructor takes methods as an ArrayList, but the field exposes it as List. The action
     * constructors below cast it back to ArrayList.
     */
    @JvmField val methods: List<*> = methods
    /**
     * Stored under the wider I.b1_2 type and cast back to I.f0_2 inside invoke. A holder of any
     * other type would fail that cast with a ClassCastException on the first pass.
     */
    @JvmField val profileState: I.b1_2 = profileState
    /**
     * Used only for the balance card. The list rows read and update the separate selectedMethod
     * holder instead.
     */
    @JvmField val selectedMethodState: I.b1_2 = selectedMethodState

    /**
     * The three arguments arrive untyped and are cast on entry. A changedArg that is not a Number
     * fails here, before any drawing starts.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = scopeArg as s.w_2
        val composer = composerArg as I.r_2
        val changed = (changedArg as Number).toInt()
        // Skip recomposition when the scope is unchanged and the composer allows skipping
        if (((if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.A()) {
            composer.P()
        } else {
            // Every modifier in the screen is derived from this one base value, so all sizes start
            // from the same root.
            val modifier = U.l_2.b
            val fillWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            val space16 = 16f
            val columnModifier = androidx.datastore.preferences.protobuf.P_2.l(composer,
                androidx.compose.foundation.layout.a_2.j(fillWidth, space16, 0.0f, 2), scope)
            val verticalArrangement = s.i_2.c
            val horizontalAlignment = U.b_2.v
            val columnPolicy = s.t_2.a(verticalArrangement, horizontalAlignment, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = U.a_2.d(composer, columnModifier)
            val applier = composer.a
            // Outer column node
            if (applier !is I.e_2) {
                I.d_2.I()
                throw NullPointerException()
            }
            // The same sequence repeats for every node block below: composer.Z(), then composer.m
            // or composer.i0 depending on composer.O, then policy, locals, the conditional hash
            // step and the materialized modifier, always in that order. Keep each block whole and
            // in this order when adding a node.
            composer.Z()
            if (composer.O) {
                composer.m(t0.g_2.b)
            } else {
                composer.i0()
            }
            I.d_2.U(composer, columnPolicy, t0.g_2.e)
            I.d_2.U(composer, columnLocals, t0.g_2.d)
            // The hash step runs when composer.O is true, or when the value read from composer.K()
            // differs from the hash captured before the node was opened.
            if (composer.O || composer.K() != columnHash) {
                androidx.datastore.preferences.protobuf.P_2.x(columnHash, composer, columnHash, t0.g_2.f)
            }
            I.d_2.U(composer, columnMaterialized, t0.g_2.c)
            val space12 = 12f
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space12))
            val profile = profileState as I.f0_2
            // The coin count is read from the profile on every pass, so the header always shows
            // whatever value the profile holder has right now.
            val coins = (profile.value as PlayerProfile).coins
            PayoutScreenKt.CoinHeader("CASH OUT", coins, onBack, null, composer, 6, 8)
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space12))
            // The balance card gets both the profile holder and the selected-method holder. The
            // fixed key -909798257 must stay the same so this content keeps its identity from pass
            // to pass.
            PayoutScreenKt.Panel(Q.c_2.c(-909798257, BalanceCardContent(profile, selectedMethodState as I.f0_2, 0), composer), composer, 6)
            val space14 = 14f
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space14))
            // Only the exact value 1 gives the first label. A step of 2, 0 or any other number
            // shows the amount label, which matches the branch taken further down.
            val stepLabel = if ((step.value as Number).toInt() == 1) "STEP 1 OF 2 — PAYOUT ACCOUNT" else "STEP 2 OF 2 — AMOUNT"
            val bold = H0.k_2.f
            F.t0_2.b(stepLabel, null, AppColors.Accent, c2.e_2.w(13), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
            val space10 = 10f
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space10))
            // Error and notice are independent. Both can show at once, error first. A null value
            // draws nothing, but its composer.V / composer.r(false) pair still runs, so the group
            // layout stays the same either way.
            val error = errorMessage.value as String?
            composer.V(-1372391373)
            if (error != null) {
                F.t0_2.b(error, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), AppColors.Error, c2.e_2.w(14), null, H0.k_2.e, null, 0L, null, N0.i_2.a(), 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 130512)
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space10))
            }
            composer.r(false)
            val notice = noticeMessage.value as String?
            composer.V(-1372382827)
            if (notice != null) {
                F.t0_2.b(notice, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), AppColors.Success, c2.e_2.w(14), null, H0.k_2.e, null, 0L, null, N0.i_2.a(), 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 130512)
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space10))
            }
            composer.r(false)
            // The step is read again here rather than reusing the value from the label. Both reads
            // happen in the same pass, so the label and the branch agree.
            val currentStep = (step.value as Number).toInt()
            val emptySlot = I.m_2.a
            if (currentStep == 1) {
                composer.V(406319491)
                // A saved payout that is not being edited gets the read-only summary and a
                // Continue button. A missing saved payout, or an edit in progress, falls through
                // to the method picker and the form.
                if (hasSavedPayout(profile.value as PlayerProfile) && !(isEditing.value as Boolean)) {
                    composer.V(406179092)
                    F.t0_2.b("PAYOUT ACCOUNT", null, b0.u_2.c, c2.e_2.w(15), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 8f))
                    val saved = profile.value as PlayerProfile
                    composer.V(-1372359018)
                    // Nothing is passed to any change check here, so StateAction(isEditing, 5) is
                    // built only when the slot holds emptySlot and is reused on later passes.
                    var editAction = composer.K()
                    if (editAction == emptySlot) {
                        editAction = StateAction(isEditing, 5)
                        composer.f0(editAction)
                    }
                    val onEdit = editAction as u4.a_2
                    composer.r(false)
                    PayoutScreenKt.SavedAccountPanelNormal(saved, methods, onEdit, composer, 384)
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space14))
                    composer.V(-1372351402)
                    // Kotlin's infix or evaluates both sides, so composer.i(methods) and
                    // composer.g(profileState) are both always called. This keeps the sequence of
                    // composer calls the same on every pass.
                    val continueChanged = composer.i(methods) or composer.g(profileState)
                    var continueAction = composer.K()
                    if (continueChanged || continueAction == emptySlot) {
                        // This constructor form takes the method list and the profile, unlike the
                        // draft-based form used for Save below.
                        continueAction = PayoutStepAction(methods as ArrayList<*>, profile, errorMessage, selectedMethod, formValue, noticeMessage, step)
                        composer.f0(continueAction)
                    }
                    val onContinue = continueAction as u4.a_2
                    composer.r(false)
                    PayoutScreenKt.PrimaryButton("CONTINUE", onContinue, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), false, composer, 390, 8)
                    composer.r(false)
                } else {
                    composer.V(407725000)
                    F.t0_2.b("PAYMENT METHOD", null, b0.u_2.c, c2.e_2.w(15), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
                    val space8 = 8f
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space8))
                    // An empty method list shows only the emptyMethods panel. The form panel and
                    // the Save & Continue button below are outside this if, so they still appear
                    // with nothing to pick.
                    if (methods.isEmpty()) {
                        composer.V(407896802)
                        PayoutScreenKt.Panel(PayoutContentSingletons.emptyMethods, composer, 6)
                        composer.r(false)
                    } else {
                        composer.V(408317007)
                        for (method in methods as List<PaymentMethod>) {
                            val current = selectedMethod.value as PaymentMethod?
                            val selected = current?.id == method.id
                            val clipped = P2.a_2.u(androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), w.e_2.a(space16))
                            val rectangle = b0.N_2.a_3
                            // The border is 3f wide and uses the same 16f corner value as the
                            // clip. Selected rows pass AppColors.Accent itself, while other rows
                            // pass the value derived from it with 0.4f.
                            val bordered = Z4.b_2.k(androidx.compose.foundation.a_2.b(clipped, AppColors.CardBackground, rectangle), 3f,
                                if (selected) AppColors.Accent else b0.u_2.b(0.4f, AppColors.Accent), w.e_2.a(space16))
                            composer.V(-1372279513)
                            // Each row runs this keyed group in turn, so the cached value belongs
                            // to that row's place in the loop. Passing the row's method to
                            // composer.g rebuilds MethodSelectAction when the method at that place
                            // changes, for example after the list is reordered.
                            val methodChanged = composer.g(method)
                            var selectAction = composer.K()
                            if (methodChanged || selectAction == emptySlot) {
                                selectAction = MethodSelectAction(method, selectedMethod, errorMessage, 4)
                                composer.f0(selectAction)
                            }
                            val onSelect = selectAction as u4.a_2
                            composer.r(false)
                            // onSelect goes into the modifier chain built on the bordered row,
                            // with the 12f value applied last, rather than into any child of the
                            // row.
                            val rowModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.a_2.e(bordered,
                                false, null, onSelect, 7), space12)
                            val rowPolicy = s.I_2.a(s.i_2.a, U.b_2.u, composer, 48)
                            val rowHash = composer.P
                            val rowLocals = composer.n()
                            val rowMaterialized = U.a_2.d(composer, rowModifier)
                            // Method row node
                            if (applier !is I.e_2) {
                                I.d_2.I()
                                throw NullPointerException()
                            }
                            composer.Z()
                            if (composer.O) {
                                composer.m(t0.g_2.b)
                            } else {
                                composer.i0()
                            }
                            I.d_2.U(composer, rowPolicy, t0.g_2.e)
                            I.d_2.U(composer, rowLocals, t0.g_2.d)
                            if (composer.O || composer.K() != rowHash) {
                                androidx.datastore.preferences.protobuf.P_2.x(rowHash, composer, rowHash, t0.g_2.f)
                            }
                            I.d_2.U(composer, rowMaterialized, t0.g_2.c)
                            // The logo is drawn from the method's logoBase64 string before the
                            // name and minimum text.
                            PayoutScreenKt.MethodLogo(method.logoBase64, composer, 0)
                            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.i(modifier, space12))
                            val textModifier = s.K_2.a(1.0f)
                            val textPolicy = s.t_2.a(s.i_2.c, horizontalAlignment, composer, 0)
                            val textHash = composer.P
                            val textLocals = composer.n()
                            val textMaterialized = U.a_2.d(composer, textModifier)
                            // Name and minimum column node
                            if (applier !is I.e_2) {
                                I.d_2.I()
                                throw NullPointerException()
                            }
                            composer.Z()
                            if (composer.O) {
                                composer.m(t0.g_2.b)
                            } else {
                                composer.i0()
                            }
                            I.d_2.U(composer, textPolicy, t0.g_2.e)
                            I.d_2.U(composer, textLocals, t0.g_2.d)
                            if (composer.O || composer.K() != textHash) {
                                androidx.datastore.preferences.protobuf.P_2.x(textHash, composer, textHash, t0.g_2.f)
                            }
                            I.d_2.U(composer, textMaterialized, t0.g_2.c)
                            F.t0_2.b(method.name, null, b0.u_2.c, c2.e_2.w(17), null, H0.k_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                            // The minimum line is built from method.minWithdrawalRs and the
                            // "Minimum Rs " text, so each row states its own limit.
                            val minimumText = androidx.datastore.preferences.protobuf.P_2.o(method.minWithdrawalRs, "Minimum Rs ")
                            F.t0_2.b(minimumText, null, AppColors.Muted, c2.e_2.w(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058)
                            // Closes the name-and-minimum node opened just above. The row node
                            // itself stays open until the composer.r(true) further down.
                            composer.r(true)
                            // This group opens whether or not the row is selected, so unselected
                            // rows still run the matching composer.r(false) below, just without a
                            // badge inside.
                            composer.V(-1008033606)
                            if (selected) {
                                val badgeModifier = androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.b(P2.a_2.u(modifier,
                                    w.e_2.a(space10)), AppColors.Success, rectangle), space10, 4f)
                                val badgePolicy = s.n_2.e(U.b_2.a, false)
                                val badgeHash = composer.P
                                val badgeLocals = composer.n()
                                val badgeMaterialized = U.a_2.d(composer, badgeModifier)
                                // Selected badge node
                                if (applier !is I.e_2) {
                                    I.d_2.I()
                                    throw NullPointerException()
                                }
                                composer.Z()
                                if (composer.O) {
                                    composer.m(t0.g_2.b)
                                } else {
                                    composer.i0()
                                }
                                I.d_2.U(composer, badgePolicy, t0.g_2.e)
                                I.d_2.U(composer, badgeLocals, t0.g_2.d)
                                if (composer.O || composer.K() != badgeHash) {
                                    androidx.datastore.preferences.protobuf.P_2.x(badgeHash, composer, badgeHash, t0.g_2.f)
                                }
                                I.d_2.U(composer, badgeMaterialized, t0.g_2.c)
                                F.t0_2.b("SELECTED", null, b0.u_2.c, c2.e_2.w(12), null, H0.k_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
                                composer.r(true)
                            }
                            composer.r(false)
                            // Closes the row node opened for this method. Together with the next
                            // line, this means every row, including the last, is followed by an 8f
                            // item.
                            composer.r(true)
                            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space8))
                        }
                        composer.r(false)
                    }
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space8))
                    // The account form panel gets the form, error, notice and editing holders.
                    // This pass never reads them itself, so changes inside the form go through
                    // those holders.
                    PayoutScreenKt.Panel(Q.c_2.c(1623764656, PayoutFormContent(formValue, errorMessage, noticeMessage, isEditing), composer), composer, 6)
                    s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space12))
                    composer.V(-1372179654)
                    // Only draft is passed to composer.i, so the other holders captured by this
                    // PayoutStepAction are taken as the objects present when it was built.
                    val draftChanged = composer.i(draft)
                    var saveAction = composer.K()
                    if (draftChanged || saveAction == emptySlot) {
                        saveAction = PayoutStepAction(draft, selectedMethod, errorMessage, formValue, noticeMessage, isEditing, step, 2)
                        composer.f0(saveAction)
                    }
                    val onSave = saveAction as u4.a_2
                    composer.r(false)
                    PayoutScreenKt.PrimaryButton("SAVE & CONTINUE", onSave, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), false, composer, 390, 8)
                    // The cancel link shows only during an edit, which is the one case where a
                    // saved account exists but this branch was still chosen.
                    if (isEditing.value as Boolean) {
                        s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space8))
                        val cancelClip = P2.a_2.u(androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), w.e_2.a(space12))
                        composer.V(-1372142086)
                        // The rebuild depends on both the profile holder and the method list,
                        // because CancelEditAction receives both.
                        val cancelChanged = composer.g(profileState) or composer.i(methods)
                        var cancelAction = composer.K()
                        if (cancelChanged || cancelAction == emptySlot) {
                            cancelAction = CancelEditAction(methods as ArrayList<*>, isEditing, profile, formValue, selectedMethod, errorMessage)
                            composer.f0(cancelAction)
                        }
                        val onCancel = cancelAction as u4.a_2
                        composer.r(false)
                        val cancelModifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.e(cancelClip,
                            false, null, onCancel, 7), 0.0f, 6f, 1)
                        val cancelPolicy = s.n_2.e(U.b_2.e, false)
                        val cancelHash = composer.P
                        val cancelLocals = composer.n()
                        val cancelMaterialized = U.a_2.d(composer, cancelModifier)
                        // Cancel link node
                        if (applier !is I.e_2) {
                            I.d_2.I()
                            throw NullPointerException()
                        }
                        composer.Z()
                        if (composer.O) {
                            composer.m(t0.g_2.b)
                        } else {
                            composer.i0()
                        }
                        I.d_2.U(composer, cancelPolicy, t0.g_2.e)
                        I.d_2.U(composer, cancelLocals, t0.g_2.d)
                        if (composer.O || composer.K() != cancelHash) {
                            androidx.datastore.preferences.protobuf.P_2.x(cancelHash, composer, cancelHash, t0.g_2.f)
                        }
                        I.d_2.U(composer, cancelMaterialized, t0.g_2.c)
                        F.t0_2.b("CANCEL — KEEP SAVED ACCOUNT", null, AppColors.Accent, c2.e_2.w(13), null, H0.k_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
                        composer.r(true)
                    }
                    composer.r(false)
                }
                // Closes the composer.V(406319491) group opened at the top of the account step.
                composer.r(false)
            } else {
                composer.V(414131863)
                F.t0_2.b("PAYOUT ACCOUNT", null, b0.u_2.c, c2.e_2.w(15), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 8f))
                val saved = profile.value as PlayerProfile
                composer.V(-1372103665)
                var editAction = composer.K()
                if (editAction == emptySlot) {
                    // With no change checks, this action is built only once, while the slot holds
                    // emptySlot. It is given step, isEditing, errorMessage and noticeMessage.
                    editAction = EditPayoutAction(step, isEditing, errorMessage, noticeMessage, 0)
                    composer.f0(editAction)
                }
                val onEdit = editAction as u4.a_2
                composer.r(false)
                // The amount step always shows the saved-account summary. Unlike step 1, it does
                // not test hasSavedPayout first.
                PayoutScreenKt.SavedAccountPanelNormal(saved, methods, onEdit, composer, 384)
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space14))
                // The amount form receives the amount limit and the minimum as plain Ints. Its key
                // 34379627 keeps this content's identity stable between passes.
                PayoutScreenKt.Panel(Q.c_2.c(
                    34379627,
                    AmountFormContent(
                        amountLimit,
                        minimumAmount,
                        amountInput,
                        errorMessage,
                        noticeMessage
                    ),
                    composer
                ), composer, 6)
                s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space12))
                composer.V(-1372048659)
                // amountLimit is an Int, so it goes through composer.e while the objects go
                // through composer.i or composer.g. A change to any of the four rebuilds
                // SubmitRequestAction.
                val submitChanged = composer.i(methods) or composer.g(profileState) or composer.i(draft) or composer.e(amountLimit)
                var submitAction = composer.K()
                if (submitChanged || submitAction == emptySlot) {
                    // Submit captures both the amount input and the account holders, so one action
                    // can use the chosen method, the profile and the entered amount together.
                    submitAction = SubmitRequestAction(methods as ArrayList<*>, draft, amountLimit, selectedMethod, profile, errorMessage, formValue, noticeMessage, amountInput)
                    composer.f0(submitAction)
                }
                val onSubmit = submitAction as u4.a_2
                composer.r(false)
                PayoutScreenKt.PrimaryButton("SUBMIT REQUEST", onSubmit, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), false, composer, 390, 8)
                // The footer size comes from a call that also takes the base modifier, 6f and the
                // flag value 12, and the result is passed as the text's size argument.
                val footerSize = androidx.datastore.preferences.protobuf.P_2.E(modifier, 6f, composer, 12)
                F.t0_2.b("Requests are reviewed by the admin. Approved amounts are paid out by hand through your chosen method — never inside the app.", androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), AppColors.Muted, footerSize, null, null, null, 0L, null, N0.i_2.a(), 0L, 0, false, 0, 0, null, null, composer, 3510, 0, 130544)
                composer.r(false)
            }

            // The bottom area is drawn after both branches, so the requests and back buttons
            // appear on either step.
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 18f))
            val bottomRowModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            val bottomRowPolicy = s.I_2.a(s.i_2.b, U.b_2.t, composer, 6)
            val bottomRowHash = composer.P
            val bottomRowLocals = composer.n()
            val bottomRowMaterialized = U.a_2.d(composer, bottomRowModifier)
            // Bottom row node
            if (applier !is I.e_2) {
                I.d_2.I()
                throw NullPointerException()
            }
            composer.Z()
            if (composer.O) {
                composer.m(t0.g_2.b)
            } else {
                composer.i0()
            }
            I.d_2.U(composer, bottomRowPolicy, t0.g_2.e)
            I.d_2.U(composer, bottomRowLocals, t0.g_2.d)
            if (composer.O || composer.K() != bottomRowHash) {
                androidx.datastore.preferences.protobuf.P_2.x(bottomRowHash, composer, bottomRowHash, t0.g_2.f)
            }
            I.d_2.U(composer, bottomRowMaterialized, t0.g_2.c)
            composer.V(-1007767053)
            // Built once, while the slot holds emptySlot. StateAction is given requestState and 6,
            // the same class used with isEditing and 5 in step 1.
            var requestsAction = composer.K()
            if (requestsAction == emptySlot) {
                requestsAction = StateAction(requestState, 6)
                composer.f0(requestsAction)
            }
            val onRequests = requestsAction as u4.a_2
            composer.r(false)
            PayoutScreenKt.RequestsButton(onRequests, composer, 6)
            // Closes the bottom row node. The composer.r(true) further down closes the outer
            // column opened at the top of the else branch.
            composer.r(true)
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space16))
            // Back uses the same onBack passed to the coin header, so both controls trigger one
            // handler.
            PayoutScreenKt.OutlineButton("‹  BACK", onBack, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), AppColors.Secondary, 0L, false, 0.0f, false, false, null, composer, 3462, 1008)
            s.b_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, space16))
            composer.r(true)
        }
        // The same value is returned from both the skip path and the drawing path.
        return h4.p_2.a
    }
}
