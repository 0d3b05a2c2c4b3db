/*
 * Turns a picked image into the Base64 text a payment method stores as its logo. The picture is
 * scaled down to fit 256 px and compressed as JPEG, with the quality lowered step by step until
 * the text is at most about 120 KB.
 */
package app.ui.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream

/** The logo as Base64 text, or null when the image cannot be read or made small enough. */
fun imageToBase64(context: Context, uri: Uri): String? {
    val source = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
    val scale = minOf(1f, 256f / maxOf(source.width, source.height))
    val bitmap = if (scale < 1f) {
        Bitmap.createScaledBitmap(
            source,
            (source.width * scale).toInt().coerceAtLeast(1),
            (source.height * scale).toInt().coerceAtLeast(1),
            true,
        )
    } else source
    var quality = 90
    while (quality >= 30) {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        val text = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        if (text.length <= 120_000) return text
        quality -= 15
    }
    return null
}
