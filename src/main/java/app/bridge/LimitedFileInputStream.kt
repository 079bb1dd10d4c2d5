/*
 * Exposes a RandomAccessFile as an InputStream that stops after a byte budget, counted from the
 * file's current position; closing the stream closes the file.
 */
package app.bridge

import java.io.InputStream
import java.io.RandomAccessFile
import kotlin.math.min

internal class LimitedFileInputStream(private var remaining: Long, private val file: RandomAccessFile) : InputStream() {
    override fun read(): Int {
        if (remaining <= 0) return -1
        val b = file.read()
        if (b >= 0) remaining--
        return b
    }
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (remaining <= 0) return -1
        // For example, len 8192 with 100 remaining reads at most 100 bytes.
        val toRead = min(len.toLong(), remaining).toInt()
        val read = file.read(b, off, toRead)
        if (read > 0) remaining -= read
        return read
    }
    override fun close() { file.close() }
}
