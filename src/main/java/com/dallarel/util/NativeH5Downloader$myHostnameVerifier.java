package com.dallarel.util;

// myHostnameVerifier 声明为 NativeH5Downloader 的内部类
