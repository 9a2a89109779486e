package stanley.bx.screen.util;

import java.util.regex.Pattern;

public class PercentEncoder {
   private static final String key = StringConstants.encodeKey;
   private static final Pattern pattern = Pattern.compile(StringConstants.encodePattern);

   // Writes each byte shifted by the repeating key as a decimal number after '%'.
   public static String encode(String source) {
      byte[] src = source.getBytes();
      byte[] keyBytes = key.getBytes();
      StringBuilder buf = new StringBuilder();

      for(int i = 0; i < src.length; ++i) {
         // Two signed bytes are summed, so a value can be negative or above 255, e.g. 65 plus 66
         // gives "%131".
         buf.append("%" + (src[i] + keyBytes[i % keyBytes.length]));
      }

      return buf.toString();
   }
}
