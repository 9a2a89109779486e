package stanley.vage.cover.util;

/**
 * Wire codec of the ad server and the recommend server: request bodies are encoded and replies
 * decoded with it, and so were the server URLs. The encoding is not in the code (the encoded
 * literals were left blank), so text passes through unchanged in both directions.
 */
public class StringCodec {

	public static String decode(String text) {
		return text;
	}

	public static String encode(String text) {
		return text;
	}
}
