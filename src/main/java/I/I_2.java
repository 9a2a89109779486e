/*
 * One of the three names of the hidden string table of com.dravilix.aads: it hands on to the
 * stand-in strings.StringPool (stubs/main), which answers "" for every index.
 */
package I;

import strings.StringPool;

public final class I_2 {

	private I_2() {
	}

	public static String I(int index) {
		return StringPool.get(index);
	}
}
