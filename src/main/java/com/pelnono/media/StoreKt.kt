@file:JvmName("StoreKt")

package com.pelnono.media

// Kinds are judged by file extension.
private val VIDEO = Regex("\\.(mp4|webm|mov|mkv)$", RegexOption.IGNORE_CASE)
/**
 * The match is anchored to the end and ignores case, so "a.JPEG" counts as an image but
 * "a.jpg.txt" does not.
 */
private val IMAGE = Regex("\\.(png|jpe?g|webp|gif|bmp)$", RegexOption.IGNORE_CASE)
fun isVideo(name: String) = VIDEO.containsMatchIn(name)
fun isImage(name: String) = IMAGE.containsMatchIn(name)
