package com.tornerex.androidloclib;
