package com.dallarel.util;

// Group_Coords 声明为 MapHelper 的嵌套类
