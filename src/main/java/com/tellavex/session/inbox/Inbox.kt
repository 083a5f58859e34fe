/*
 * Stores received files on disk and keeps their index both in memory and in inbox.json. Every
 * change goes through a synchronized method that writes inbox.json first and only then replaces
 * files. Readers on other threads therefore see either the old list or the new one through the
 * volatile field.
 */
package com.tellavex.session.inbox

import com.tellavex.session.FileEntry
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.util.UUID

/** Received files under [dir], each in a folder of its own; the list, newest first, in inbox.json. */
class Inbox(private val dir: File) {
    private val index = File(dir, "inbox.json")
    private val serializer = ListSerializer(ReceivedFile.serializer())

    @Volatile
    var files: List<ReceivedFile> = if (index.exists()) Json.decodeFromString(serializer, index.readText()) else emptyList()
        private set

    fun fileOf(file: ReceivedFile) = File(dir, "${file.id}/${file.name}")

    @Synchronized
    fun add(entry: FileEntry, bytes: ByteArray, fromDevice: String): ReceivedFile {
        // File(entry.name).name keeps only the last path segment, so "docs/a.txt" is stored as
        // a.txt. The random id folder keeps two files with the same name apart, and the size comes
        // from the bytes rather than the entry.
        val file = ReceivedFile(UUID.randomUUID().toString(), File(entry.name).name, entry.mime, bytes.size.toLong(), fromDevice)
        fileOf(file).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        save(listOf(file) + files)
        return file
    }

    @Synchronized
    fun delete(file: ReceivedFile) {
        fileOf(file).parentFile!!.deleteRecursively()
        save(files.filter { it.id != file.id })
    }

    @Synchronized
    fun markSaved(file: ReceivedFile) = save(files.map { if (it.id == file.id) it.copy(savedToDownloads = true) else it })

    private fun save(list: List<ReceivedFile>) {
        dir.mkdirs()
        index.writeText(Json.encodeToString(serializer, list))
        files = list
    }
}
