/*
 * Turns encoded text back into plain text. Input that is null or lacks the markers gives "", and
 * so does "se", whose body is empty. The key wraps around, so the character at index key.length
 * uses key[0] again.
 */
package stanley.bx.screen.util;

public class StringDecoder {
   private static int[] key = new int[]{103, 102, 143, 128, 148, 147, 119, 128, 130, 112, 104, 125, 137, 149, 125, 119, 140, 149, 108, 136, 120, 126, 100, 112, 106, 144, 140, 118, 126, 128, 109, 146, 139, 104, 118, 127, 110, 125, 112, 140, 120, 133, 102, 107, 142, 149, 115, 132, 147, 126, 138, 141, 141, 109, 104, 142, 138, 102, 119, 145, 141, 102, 148, 102, 125, 144, 136, 128, 132, 113, 108, 136, 120, 106, 142, 111, 112, 100, 120, 149, 133, 126, 113, 132, 144, 125, 107, 133, 101, 130, 111, 129, 117, 146, 112, 118, 110, 131, 110, 108, 123, 124, 142, 105, 126, 146, 106, 129, 147, 130, 128, 142, 120, 110, 110, 130, 124, 115, 120, 143, 123, 120, 108, 134, 116, 117, 107, 146, 149, 136, 117, 105, 127, 100, 144, 120, 123, 122, 149, 127, 119, 111, 144, 112, 123, 144, 131, 119, 144, 118, 115, 107, 126, 140, 122, 104, 126, 113, 110, 111, 114, 136, 149, 129, 117, 105, 146, 128, 117, 100, 126, 107, 101, 107, 131, 136, 126, 103, 110, 112, 146, 125, 143, 132, 119, 135, 123, 133, 143, 129, 120, 115, 120, 117, 123, 134, 117, 132, 113, 149, 148, 106, 134, 138, 110, 132, 114, 116, 110, 130, 133, 138, 114, 137, 120, 106, 109, 139, 138, 102, 118, 120, 118, 139, 110, 146, 114, 106, 122, 121, 133, 142, 146, 143, 117, 147, 112, 127, 100, 147, 144, 107, 118, 130, 115, 143, 120, 117, 123, 107, 107, 120, 121, 130, 144, 126};

   // Strips the leading 's' and trailing 'e' markers, then subtracts the repeating key from each char.
   public static String decode(String src) {
      if(src == null) {
         return "";
      } else if(!src.startsWith("s")) {
         return "";
      } else if(!src.endsWith("e")) {
         return "";
      } else {
         StringBuilder sd = new StringBuilder(src);
         sd.deleteCharAt(0);
         // After the first deletion the string is shorter, so this removes the last character of
         // the shortened string: "sABe" becomes "AB".
         sd.deleteCharAt(sd.length() - 1);
         src = sd.toString();
         char[] schar = src.toCharArray();
         StringBuilder buf = new StringBuilder();

         try {
            for(int i = 0; i < schar.length; ++i) {
               // A difference below zero wraps in the char cast: 50 minus 100 gives -50, which is
               // stored as 65486.
               int c = schar[i] - key[i % key.length];
               buf.append((char)c);
            }
         } catch (Exception e) {
            // Characters decoded before an exception are still returned.
            e.printStackTrace();
         }

         return buf.toString();
      }
   }
}
