package com.tellavex.session

import java.io.InputStream

/** A file to send. [open] opens a stream over its content. */
class OutgoingFile(val name: String, val mime: String, val size: Long, val open: () -> InputStream)
