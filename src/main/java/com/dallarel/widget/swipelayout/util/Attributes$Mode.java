package com.dallarel.widget.swipelayout.util;
