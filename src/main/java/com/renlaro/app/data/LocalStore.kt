/*
 * Holds one preferences DataStore for the whole process, backed by a file under the app's files
 * directory, created on the first request and reused afterwards.
 */
package com.renlaro.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * DataStore work runs on the IO dispatcher, and SupervisorJob stops one failed child from
 * cancelling the scope the store depends on.
 */
private val dataStoreScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
@Volatile
private var dataStoreInstance: DataStore<Preferences>? = null
private val dataStoreLock = Any()

// Lazily creates a single process-wide preferences DataStore (double-checked locking).
internal fun getDataStore(context: Context): DataStore<Preferences> {
    // This fast path skips the lock, and @Volatile makes an instance published inside the lock
    // visible here.
    dataStoreInstance?.let { return it }
    return synchronized(dataStoreLock) {
        // The recheck under the lock ensures that two threads racing past the fast path create
        // only one store for the file.
        dataStoreInstance?.let { instance -> return@synchronized instance }

        PreferenceDataStoreFactory.create(
            corruptionHandler = null,
            migrations = emptyList(),
            scope = dataStoreScope
        ) {
            // applicationContext keeps the store from holding an Activity-scoped context.
            File(context.applicationContext.filesDir, "datastore/settings.preferences_pb")
        }.also { created ->
            dataStoreInstance = created
        }
    }
}
