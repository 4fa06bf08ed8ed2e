/*
 * Supplies the Media module's shared look: palette values, stroked icons, small Compose building
 * blocks and image-decoding helpers. The surface colours are getters that read EmberLook on every
 * access, so composables that recompose after a theme change pick up the new values, while the
 * accent pair stays fixed. Icons are parsed from path strings on first request and then kept in a
 * process-wide map. The composables take their colours from these getters rather than from a
 * Material theme. The bitmap helpers wrap decoding in runCatching and report failure as null.
 */
package com.pelnono.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelnono.suite.EmberLook
import com.pelnono.suite.Text
import kotlin.math.abs

/**
 * Shared UI components and palette accessors for Media.
 */

private val Accent = Color(0xFFFF7A1A)
/**
 * Dark ink for text drawn on Accent fills, used by the primary Btn and the picked Seg option.
 */
private val OnAccent = Color(0xFF1A0E05)

// ─── palette: surface colours read live from EmberLook ─────────────────────────

val bg: Color get() = EmberLook.bg
val surface1: Color get() = EmberLook.surface1
val surface2: Color get() = EmberLook.surface2
val line: Color get() = EmberLook.line
val ink: Color get() = EmberLook.ink
val muted: Color get() = EmberLook.muted
val accent: Color get() = Accent
val onAccent: Color get() = OnAccent
/**
 * good and bad choose between two fixed shades by EmberLook.dark, which is read each time the
 * getter runs.
 */
val good: Color get() = if (EmberLook.dark) Color(0xFF4ADE80) else Color(0xFF1E8E4E)
val bad: Color get() = if (EmberLook.dark) Color(0xFFFF6B6B) else Color(0xFFD93025)

// ─── icons: stroked 24×24 path shapes, built once and cached ───────────────────

private fun rect(x: Float, y: Float, w: Float, h: Float, r: Float) =
    "M${x + r},${y}h${w - 2 * r}a$r,$r 0 0 1 $r,${r}v${h - 2 * r}a$r,$r 0 0 1 -$r,${r}h-${w - 2 * r}a$r,$r 0 0 1 -$r,-${r}v-${h - 2 * r}a$r,$r 0 0 1 $r,-${r}z"

/**
 * Draws a full circle as two half-circle arcs, because one SVG arc whose start and end points are
 * the same draws nothing; circle(12f, 12f, 3f) starts at "M9.0,12.0" and arcs 6.0 right, then 6.0
 * back.
 */
private fun circle(cx: Float, cy: Float, r: Float) =
    "M${cx - r},${cy}a$r,$r 0 1 0 ${2 * r},0a$r,$r 0 1 0 -${2 * r},0z"

/**
 * Each value is path data in a 24-unit viewport; the rect and circle pieces can be joined with
 * plain concatenation because each one opens with its own M and closes with z.
 */
private val ICONS =
    mapOf(
        "step" to "M5 15c-1.5 1.5-2 5-2 5s3.5-.5 5-2m-1-4 5-5c2-2 5-3 8-3 0 3-1 6-3 8l-5 5m-5-5 5 5m-6-2-2-2 3-1m4 7-1 3-2-2",
        "assets" to rect(3f, 3f, 7f, 7f, 2f) + rect(14f, 3f, 7f, 7f, 2f) + rect(3f, 14f, 7f, 7f, 2f) + rect(14f, 14f, 7f, 7f, 2f),
        "image" to rect(3f, 4f, 18f, 16f, 3f) + circle(9f, 10f, 2f) + "M4 18l5-5 4 4 3-3 4 4",
        "video" to rect(3f, 5f, 13f, 14f, 3f) + "M16 10l5-3v10l-5-3z",
        "queue" to "M4 6h16M4 12h16M4 18h10",
        "machines" to rect(3f, 4f, 18f, 12f, 2f) + "M8 20h8M12 16v4",
        "menu" to "M4 7h16M4 12h16M4 17h16",
        "updown" to "M8 9l4-4 4 4M8 15l4 4 4-4",
        "settings" to circle(12f, 12f, 3f) + "M12 2v3M12 19v3M2 12h3M19 12h3M4.9 4.9l2.1 2.1M17 17l2.1 2.1M4.9 19.1 7 17M17 7l2.1-2.1",
        "folder" to "M3 7a2 2 0 0 1 2-2h4l2 2h8a2 2 0 0 1 2 2v8a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z",
        "refresh" to "M21 12a9 9 0 1 1-2.6-6.4L21 8M21 3v5h-5",
        "props" to circle(6f, 6f, 3f) + circle(6f, 18f, 3f) + "M20 4 8.1 15.9M14.5 14.5 20 20M8.1 8.1 12 12",
    )

/**
 * Holds each icon after its first build; icon() calls getValue inside getOrPut, so an unknown name
 * throws NoSuchElementException and nothing is stored for it.
 */
private val cache = LinkedHashMap<String, ImageVector>()

/**
 * Builds the icon as a stroke-only path, white and 1.8 units wide with round caps and joins, and
 * with no fill.
 */
fun icon(name: String): ImageVector =
    cache.getOrPut(name) {
        ImageVector
            .Builder(name, 24.dp, 24.dp, viewportWidth = 24f, viewportHeight = 24f)
            .addPath(
                pathData = PathParser().parsePathString(ICONS.getValue(name)).toNodes(),
                stroke = SolidColor(Color.White),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            ).build()
    }

// ─── primitives ────────────────────────────────────────────────────────────────

@Composable
fun Card(
    modifier: Modifier = Modifier,
    border: Color = line,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Modifier order matters: the bottom padding comes first, so it acts as a gap outside the
    // card; clip comes before background, so the fill takes the 16dp rounded corners; the last
    // padding insets the content inside the border.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(surface1)
                .border(1.dp, border, RoundedCornerShape(16.dp))
                .padding(16.dp),
        content = content,
    )
}

/**
 * primary takes precedence, so danger only changes the text colour of the outlined variant, and a
 * primary danger button still uses the accent colours.
 */
@Composable
fun Btn(
    text: String,
    modifier: Modifier = Modifier,
    primary: Boolean = false,
    danger: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = if (primary) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = accent, contentColor = onAccent),
    ) { Text(text, fontWeight = FontWeight.SemiBold) }
} else {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = if (danger) bad else ink),
        border = BorderStroke(1.dp, line),
    ) { Text(text) }
}

/**
 * size is given in sp and defaults to 13.
 */
@Composable
fun Muted(
    text: String,
    modifier: Modifier = Modifier,
    size: Int = 13,
) = Text(text, modifier, color = muted, fontSize = size.sp)

/** status dot: true = good, false = bad, null = no state. */
@Composable
fun Dot(on: Boolean?) {
    val color =
        when (on) {
            true -> good
            false -> bad
            null -> line
        }
    // A fixed 9dp circle; null draws it in the line colour.
    Box(
        Modifier
            .size(9.dp)
            .clip(CircleShape)
            .background(color),
    )
}

@Composable
fun Seg(
    options: List<Pair<String, String>>,
    picked: String,
    onPick: (String) -> Unit,
) {
    // Each pair is (key, label), and only the key is compared with picked; if picked matches no
    // key, nothing is highlighted, and duplicate keys are all highlighted. The horizontal scroll
    // lets a long set of options run past the screen edge instead of wrapping.
    Row(
        Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        options.forEach { (k, label) ->
            val on = k == picked
            // clickable comes after clip and before padding, so the touch ripple follows the
            // rounded shape and the padded area also responds to taps.
            Text(
                label,
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (on) accent else surface2)
                        .clickable { onPick(k) }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                color = if (on) onAccent else ink,
                fontSize = 14.sp,
            )
        }
    }
}

/** A small tappable label, for actions beside a list. */
@Composable
fun Chip(
    text: String,
    onClick: () -> Unit,
) = Text(
    text,
    Modifier
        .clip(RoundedCornerShape(10.dp))
        .background(surface2)
        .clickable(onClick = onClick)
        .padding(horizontal = 12.dp, vertical = 6.dp),
    color = ink,
    fontSize = 13.sp,
)

@Composable
fun Empty(
    title: String,
    text: String = "",
    content: @Composable ColumnScope.() -> Unit = {},
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        // A blank text is skipped, but the spacer below is always added, even when content is
        // empty.
        if (text.isNotBlank()) Muted(text, Modifier.padding(top = 6.dp), size = 14)
        Spacer(Modifier.height(14.dp))
        content()
    }
}

// ─── helpers ───────────────────────────────────────────────────────────────────

/** decode a downscaled bitmap; never throws, returns null when decoding fails. */
fun loadBitmap(
    path: String,
    maxSide: Int = 1600,
): Bitmap? = runCatching {
    // This first pass reads only the dimensions into bounds and returns no bitmap; if the file
    // cannot be read, outWidth and outHeight stay negative, sample stays 1 and the second decode
    // returns null.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sample = 1
    // The sample doubles while halving the image once more would still leave its longer side at or
    // above maxSide. For a 4000×3000 image and maxSide 1600: 4000/2 = 2000 ≥ 1600 gives sample 2,
    // then 4000/4 = 1000 stops the loop, so the decode is about 2000×1500. The result can exceed
    // maxSide by up to about twice.
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
    BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
}.getOrNull()

/** decodes in-memory image bytes as a bitmap; null when decoding fails. */
fun bitmapOf(bytes: ByteArray): Bitmap? = runCatching { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }.getOrNull()

/**
 * Snaps a measured size to the first listed size within 8% of that size: for 59.6, |64 − 59.6| /
 * 64 ≈ 0.069 gives 64, and for 30, 2/32 = 0.0625 gives 32.
 */
fun soldGb(gb: Double): Int {
    val sizes = listOf(16, 24, 32, 48, 64, 80, 96, 128, 192, 256, 512)
    // With no match, the value is truncated rather than rounded, so 7.9 gives 7.
    return sizes.firstOrNull { abs(it - gb) / it < 0.08 } ?: gb.toInt()
}
