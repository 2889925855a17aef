package com.dallarel.widget.swipelayout;
