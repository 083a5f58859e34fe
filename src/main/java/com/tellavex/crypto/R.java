package com.tellavex.crypto;

public final class R { private R() {} }
