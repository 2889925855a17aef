package com.dallarel.util;

// myX509TrustManager 声明为 NativeH5Downloader 的内部类
