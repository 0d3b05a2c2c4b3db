/*
 * Wraps a preferences flow so each collection maps every snapshot through a fresh SfxCollector
 * into the sound-effects flag.
 */
package com.renlaro.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SfxFlow(
  private val upstream: Flow<Any>,
  private val store: LocalStore,
) : Flow<Any> {
  override suspend fun collect(collector: FlowCollector<Any>) {
    upstream.collect(SfxCollector(collector, store))
  }
}
