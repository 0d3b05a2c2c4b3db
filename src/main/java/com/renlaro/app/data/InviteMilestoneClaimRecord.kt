package com.renlaro.app.data

/** One invite milestone claim, kept in inviteMilestoneClaims. */
class InviteMilestoneClaimRecord
