/*
 * Checked exception declaring no constructor, so only the implicit no-argument one exists.
 */
package com.midalor.hlswmobile.errors;

@SuppressWarnings("serial")
public final class UnknownException extends Exception {

}
