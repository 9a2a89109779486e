package com.dravilix.aads;

import strings.StringPool;

/**
 * Placeholder SSL error whose text always shows 0 and null.
 */
final class SslErrorInfo {

	@Override
	public final String toString() {
		return StringPool.get(27) + "0" + StringPool.get(43) + null ;
	}
}
