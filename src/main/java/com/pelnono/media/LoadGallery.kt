/*
 * Delegates gallery loading to UI and returns whatever that call returns.
 */
package com.pelnono.media

fun loadGallery() = UI.loadGallery()
