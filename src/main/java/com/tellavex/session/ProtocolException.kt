/*
 * An Exception subclass that carries only a message, with no cause attached.
 */
package com.tellavex.session

class ProtocolException(message: String) : Exception(message)
