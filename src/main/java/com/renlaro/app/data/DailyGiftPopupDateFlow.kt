/*
 * Wraps a preferences flow so each collection routes every snapshot through a fresh
 * DailyGiftPopupDateCollector, which turns it into the stored popup date.
 */
package com.renlaro.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DailyGiftPopupDateFlow(
  private val upstream: Flow<Any>,
  private val store: LocalStore,
) : Flow<Any> {
  override suspend fun collect(collector: FlowCollector<Any>) {
    upstream.collect(DailyGiftPopupDateCollector(collector, store))
  }
}
