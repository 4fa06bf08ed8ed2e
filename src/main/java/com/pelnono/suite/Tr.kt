package com.pelnono.suite

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import java.util.Locale

/** Ember's orange, the suite's accent. */
val orange = Color(0xFFFF7A1A)

/** The words of the phone's language by its code; null for English or a language without a table. */
private fun words(language: String): Map<String, String>? = when (language) {
    "ar" -> Arabic.words
    "de" -> German.words
    "es" -> Spanish.words
    "fr" -> French.words
    "hi" -> Hindi.words
    "id", "in" -> Indonesian.words
    "it" -> Italian.words
    "ja" -> Japanese.words
    "ko" -> Korean.words
    "nl" -> Dutch.words
    "pl" -> Polish.words
    "pt" -> Portuguese.words
    "ru" -> Russian.words
    "tr" -> Turkish.words
    "vi" -> Vietnamese.words
    "zh" -> Chinese.words
    else -> null
}

/** [english] in the phone's language; unchanged where there is no entry for it. */
fun tr(english: String): String = words(Locale.getDefault().language)?.get(english) ?: english

/** material3's Text, showing [text] (English) in the phone's language. */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = LocalTextStyle.current,
) = androidx.compose.material3.Text(
    tr(text), modifier, color, fontSize, fontWeight = fontWeight, textAlign = textAlign,
    maxLines = maxLines, overflow = overflow, style = style,
)
