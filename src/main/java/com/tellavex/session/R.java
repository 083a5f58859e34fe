package com.tellavex.session;

public final class R { private R() {} }
