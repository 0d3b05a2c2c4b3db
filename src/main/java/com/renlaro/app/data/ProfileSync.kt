/*
 * Decides whether a profile may be written to the cloud and which profile a player keeps after
 * Google sign-in. resolveSignInProfile branches on an already-loaded cloud result. A found cloud
 * profile wins: it takes the signed-in uid, keeps its own email unless that is blank, and has its
 * admin flag recomputed. With no cloud profile, local progress is adopted only if hasRealProgress
 * finds it non-default; otherwise a new profile is built. On a load error the local profile is
 * returned with saveToCloud false.
 */
package com.renlaro.app.data

/** Allows a cloud save only for a non-guest profile whose uid matches [expectedUid]. */
fun cloudSaveAllowed(profile: PlayerProfile, expectedUid: String?): Boolean {
    // A null expected uid, a blank uid or a guest uid all refuse. Only a profile tied to the
    // currently signed-in account passes.
    if (expectedUid == null || profile.uid.isBlank() || profile.uid.startsWith("guest-")) return false
    return profile.uid == expectedUid
}

/** True when the profile represents real play progress (not first-install defaults). */
fun hasRealProgress(p: PlayerProfile): Boolean = p.coins > 0 ||
    p.stars > 0 ||
    p.xp > 0 ||
    p.level > 1 ||
    p.waterSortLevel > 1 ||
    p.blockEscapeLevel > 1 ||
    p.fruitSliceLevel > 1 ||
    p.pixelBlastLevel > 1 ||
    p.wordGuessLevel > 1 ||
    p.dailyGiftStreak > 0 ||
    p.invitesCount > 0 ||
    p.cashRs > 0 ||
    p.trophies > 0 ||
    p.ownedTubeLooks.size > 1

/**
 * Matches the whole string only: "Player42" is a placeholder, but "Player" and "Player42x" are
 * not.
 */
fun isPlaceholderName(name: String): Boolean = name.matches(Regex("""Player\d+"""))

/** Decide which profile to use after Google sign-in using an already-loaded cloud result. */
fun resolveSignInProfile(
    local: PlayerProfile,
    cloud: CloudLoadResult,
    uid: String,
    googleName: String,
    googleEmail: String,
    now: Long = System.currentTimeMillis(),
): SignInResolution = when (cloud) {
    is CloudLoadResult.Found -> SignInResolution(
        profile = cloud.profile.copy(
            uid = uid,
            email = cloud.profile.email.ifBlank { googleEmail },
            isSuperAdmin = googleEmail == SUPER_ADMIN_EMAIL,
            lastSeenMillis = now,
        ),
        saveToCloud = true,
    )

    is CloudLoadResult.NotFound -> when {
        // Progress from this device is kept under the new uid. The local name survives unless it
        // is a placeholder and Google supplied a name. Otherwise the fallback profile builds its
        // inviteCode from "BR" plus the first six uid characters uppercased, so uid "abc123xyz"
        // gives "BRABC123".
        hasRealProgress(local) -> SignInResolution(
            profile = local.copy(
                uid = uid,
                displayName = if (isPlaceholderName(local.displayName) && googleName.isNotBlank()) googleName else local.displayName,
                email = googleEmail,
                authProvider = "google",
                isSuperAdmin = googleEmail == SUPER_ADMIN_EMAIL,
                lastSeenMillis = now,
            ),
            saveToCloud = true,
            notice = "Welcome back — your progress from this phone is now saved to your Google account.",
        )
        else -> SignInResolution(
            profile = PlayerProfile(
                uid = uid,
                displayName = googleName.ifBlank { "Player" },
                email = googleEmail,
                authProvider = "google",
                isSuperAdmin = googleEmail == SUPER_ADMIN_EMAIL,
                createdAtMillis = now,
                lastSeenMillis = now,
                inviteCode = "BR${uid.take(6).uppercase()}",
            ),
            saveToCloud = true,
        )
    }

    is CloudLoadResult.Error -> SignInResolution(
        profile = local,
        saveToCloud = false,
        notice = "Could not load your saved progress — playing with the progress saved on this phone. Check your connection and sign in again to sync.",
    )
}
