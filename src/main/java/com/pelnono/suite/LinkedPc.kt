package com.pelnono.suite

/**
 * One PC in the linked account — its name, OS, and the link stamped with its own base and key.
 */
data class LinkedPc(val name: String, val os: String, val link: Pairing)
