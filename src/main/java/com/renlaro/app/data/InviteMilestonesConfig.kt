package com.renlaro.app.data

import kotlinx.serialization.Serializable

/**
 * Referral milestone rewards. A milestone is "due" once the player's completed
 * levels in its game reach its level.
 */
@Serializable
data class InviteMilestonesConfig(
    val milestones: List<InviteMilestone> = defaultInviteMilestones(),
)
