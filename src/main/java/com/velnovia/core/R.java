package com.velnovia.core;

public final class R { private R() {} }
