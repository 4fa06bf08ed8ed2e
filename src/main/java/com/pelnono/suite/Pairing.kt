package com.pelnono.suite

/** The Ember app's link to a PC: its address, key, this device's id and name, and the account. */
data class Pairing(val base: String, val key: String, val device: String, val deviceName: String, val account: String)
