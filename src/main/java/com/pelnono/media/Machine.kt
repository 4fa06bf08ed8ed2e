package com.pelnono.media

import com.pelnono.suite.SshBox

/**
 * A machine the app can work with: reached through Ember, or over SSH.
 *
 * `base` is Ember's address on that machine; empty means none is known.
 */
data class Machine(
    val id: String,
    val name: String,
    val kind: Kind,
    val os: String = "",
    val base: String = "",
    val key: String = "",
    val device: String = "ember-media",
    val deviceName: String = "Ember Media",
    val host: String = "",
    val ssh: SshBox? = null,
    /** Listening ports known for this machine. */
    val ports: List<Int> = emptyList(),
) {
    /**
     * Only Own makes fromEmber false; Linked and Ssh both count as coming from Ember, whether or
     * not an address is set in base.
     */
    enum class Kind {
        Linked,
        Ssh,
        Own,
    }

    /** True once an Ember address is known for this machine */
    val throughEmber get() = base.isNotBlank()

    /** Every kind except [Kind.Own] comes from Ember */
    val fromEmber get() = kind != Kind.Own
}
