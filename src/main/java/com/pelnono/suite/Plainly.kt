package com.pelnono.suite

import java.io.EOFException
import java.io.FileNotFoundException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException

/** A reply that wasn't a success: its HTTP [code], and what the other side said, if anything. */
class HttpProblem(val code: Int, val said: String? = null) :
    Exception(said?.let { tr("It said %d: %s").format(code, it) } ?: tr("It said %d").format(code))

/** What went wrong, in plain words for a person: never a stack or a class name. [name] is who was asked. */
fun plainly(e: Throwable, name: String = tr("the computer")): String = when (e) {
    is HttpProblem -> e.said?.let(::tr) ?: when (e.code) {
        401, 403 -> tr("Ember isn't allowed in: link it again in Ember.")
        404 -> tr("%s couldn't find that.").format(name)
        413 -> tr("That's too big to send.")
        in 500..599 -> tr("%s ran into a problem. Try again.").format(name)
        else -> e.message.orEmpty()
    }
    is OutOfMemoryError -> tr("That's too big for this phone to open.")
    is UnknownHostException -> tr("No internet connection.")
    is ConnectException, is NoRouteToHostException, is InterruptedIOException -> tr("Couldn't reach %s. Is it on?").format(name)
    is SSLException -> tr("Couldn't make a safe connection to %s.").format(name)
    is SecurityException -> tr("Ember isn't allowed to open that file.")
    is FileNotFoundException -> tr("That file isn't there any more.")
    is SocketException, is EOFException -> tr("The connection to %s dropped. Try again.").format(name)
    is JSONException -> tr("%s sent an answer Ember couldn't read.").format(name)
    else -> e.message?.takeIf { it.isNotBlank() }?.let(::tr) ?: tr("Something went wrong.")
}

@JvmName("plainlyOf")
fun Throwable.plainly(name: String): String = plainly(this, name)
