/*
 * Stand-in for the hidden string table of com.dravilix.aads (its text is not in the project and is
 * not rebuilt here): it answers "" for every index, the project's own blank for hidden text.
 * I.I_2 and decoder.StringDecoder are the same table under two more names and hand on to it.
 */
package strings;

public final class StringPool {

	private StringPool() {
	}

	public static String get(int index) {
		return "";
	}
}
