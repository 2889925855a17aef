package com.tornerex.androidloclib;

public final class BuildConfig {
}
