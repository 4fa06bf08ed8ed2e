package com.pelnono.media

import net.schmizz.sshj.SSHClient
import java.util.concurrent.ConcurrentHashMap

/**
 * An SSHJ client together with the port forwards it keeps.
 */
class Conn(val client: SSHClient) {
    /**
     * ConcurrentHashMap lets several threads update forwards without an external lock.
     */
    val forwards = ConcurrentHashMap<Int, Int>()
}
