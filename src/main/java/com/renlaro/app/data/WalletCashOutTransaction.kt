package com.renlaro.app.data

/** One cash payout (rupees) in the walletTransactions ledger, newest first by [timestampMillis]. */
data class WalletCashOutTransaction(
    val uid: String = "",
    val timestampMillis: Long = 0L,
)
