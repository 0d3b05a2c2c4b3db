package com.renlaro.app.data

/** One wallet request in the moneyTransactions ledger, newest first by [timestampMillis]. */
data class MoneyTransaction(
    val timestampMillis: Long = 0L,
)
