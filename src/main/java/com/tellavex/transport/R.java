package com.tellavex.transport;

public final class R { private R() {} }
