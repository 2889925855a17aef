package com.dallarel.util;

// Rect_Coords 声明为 MapHelper 的嵌套类
