/*
 * Sort columns read by RuleEntry.compareTo; KEY falls to its default branch.
 */
package com.midalor.hlswmobile.server;

/*
 * Columns the rules can be sorted by
 */
public enum RuleSortKey {

    ID, KEY, VALUE;
}
