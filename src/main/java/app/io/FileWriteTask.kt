/*
 * Writes one value to a file, using the serializer, file system, path and closed flag inherited
 * from SelectLookUpdate. Each writeData call opens its own read-write handle and writes through a
 * buffered sink on it.
 */
package app.io

import androidx.datastore.core.WriteScope
import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

/**
 * Write scope that serializes a value into the backing file.
 */
class FileWriteTask<T>(fileSystem: FileSystem, path: Path) :
    SelectLookUpdate<T>(fileSystem, path), WriteScope<T> {

    override suspend fun writeData(value: T) {
        // Throws IllegalStateException once the scope is closed, before the file is opened.
        check(!closed.delegate.get()) { "This scope has already been closed." }
        val handle = fileSystem.openReadWrite(path)
        // The handle and its buffered sink are both closed, even when writing fails
        handle.use { fileHandle ->
            fileHandle.sink().buffer().use { sink ->
                serializer.writeTo(value, sink)
                fileHandle.flush()
            }
        }
    }
}
