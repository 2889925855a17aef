package com.dallarel.util;

// H5DownloadCallback 声明为 NativeH5Downloader 的嵌套接口
