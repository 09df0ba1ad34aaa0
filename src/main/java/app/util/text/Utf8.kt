/*
 * Guesses whether an okio Buffer holds text by decoding a copied sample of at most 64 bytes.
 */
package app.util.text

import java.io.EOFException

import okio.Buffer

fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // Caps the sample at 64 bytes, so a 10-byte buffer copies all 10 bytes.
        val byteCount = size().coerceAtMost(64L)
        // copyTo leaves this buffer's bytes in place, so the caller can still read all of them.
        copyTo(prefix, 0L, byteCount)
        // Reads up to 16 code points from the first 64 bytes; a control character other than whitespace means it is not text.
        for (i in 0..15) {
            if (prefix.exhausted()) {
                break
            }
            // A multi-byte character cut off by the 64-byte limit throws EOFException here.
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        // An empty buffer also counts as text.
        return true
    } catch (_: EOFException) {
        return false // Truncated UTF-8 sequence.
    }
}
