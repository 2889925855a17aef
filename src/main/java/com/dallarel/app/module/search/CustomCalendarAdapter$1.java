package com.dallarel.app.module.search;
