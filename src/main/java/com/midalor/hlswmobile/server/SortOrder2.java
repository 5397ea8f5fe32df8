package com.midalor.hlswmobile.server;

public enum SortOrder2 {

    ASC, DESC;
}
