package com.dravilix.aads;

/**
 * Holds a mutable flag that is off by default.
 */
final class FlagHolder {

	boolean enabled = false;
}
