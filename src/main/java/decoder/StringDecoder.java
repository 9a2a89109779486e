/*
 * One of the three names of the hidden string table of com.dravilix.aads: it hands on to the
 * stand-in strings.StringPool (stubs/main), which answers "" for every index.
 */
package decoder;

import strings.StringPool;

public final class StringDecoder {

	private StringDecoder() {
	}

	public static String decode(int index) {
		return StringPool.get(index);
	}
}
