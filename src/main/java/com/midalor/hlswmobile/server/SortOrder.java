/*
 * Sort direction; DESC negates RuleEntry's ascending comparison result.
 */
package com.midalor.hlswmobile.server;

public enum SortOrder {

    ASC, DESC;
}
