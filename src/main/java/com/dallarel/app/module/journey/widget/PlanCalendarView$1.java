package com.dallarel.app.module.journey.widget;
