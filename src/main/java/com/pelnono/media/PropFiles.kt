package com.pelnono.media

import androidx.core.content.FileProvider

/** The app's own FileProvider subclass. */
class PropFiles : FileProvider()
