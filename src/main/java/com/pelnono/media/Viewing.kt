package com.pelnono.media

/** What is on the screen — a folder's item, something made this session, or
 *  something kept in the gallery. */
sealed class Viewing {
    class Folder(val m: Machine, val item: Folders.Item) : Viewing()
    class Made(val m: Machine, val port: Int, val f: Comfy.Made) : Viewing()
    class Kept(val e: com.pelnono.media.Kept) : Viewing()
}
