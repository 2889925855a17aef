package com.dallarel.app.troadon;

public final class R {
}
