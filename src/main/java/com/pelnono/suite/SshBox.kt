package com.pelnono.suite

/** One of the user's SSH machines, as the Ember app lists it. */
data class SshBox(val name: String, val host: String, val port: Int, val user: String)
