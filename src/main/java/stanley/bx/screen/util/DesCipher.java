/*
 * Encrypts and decrypts strings through javax.crypto with the algorithm named in StringConstants.
 * The key is a DESKeySpec built from the key's bytes in the default charset; it uses the first
 * eight bytes and rejects keys shorter than that. encrypt writes the cipher text as upper-case hex
 * and decrypt parses that same form, so a result of encrypt decrypts back with the same key.
 */
package stanley.bx.screen.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
   public static String encrypt(String key, String src) throws InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      SecretKeyFactory keyFactory = null;
      Cipher cipher = null;
      StringBuffer buf = new StringBuffer();
      DESKeySpec deskey = new DESKeySpec(key.getBytes());

      try {
         keyFactory = SecretKeyFactory.getInstance(StringConstants.cipherAlgorithm);
         cipher = Cipher.getInstance(StringConstants.cipherAlgorithm);
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(deskey));
      byte[] result = cipher.doFinal(src.getBytes());

      // Encode the cipher text as upper-case hex, two digits per byte
      for(int i = 0; i < result.length; ++i) {
         // Masking with 255 turns the signed byte into a value from 0 to 255. Byte -1 becomes 255,
         // "ff"; byte 10 becomes "a", which is padded to "0a" and later upper-cased to "0A".
         String hex = Integer.toHexString(result[i] & 255);
         if(hex.length() == 1) {
            buf.append("0" + hex);
         } else {
            buf.append(hex);
         }
      }

      return buf.toString().toUpperCase();
   }

   public static String decrypt(String key, String src) throws InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      SecretKeyFactory keyFactory = null;
      Cipher cipher = null;
      DESKeySpec deskey = new DESKeySpec(key.getBytes());

      try {
         keyFactory = SecretKeyFactory.getInstance(StringConstants.cipherAlgorithm);
         cipher = Cipher.getInstance(StringConstants.cipherAlgorithm);
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(deskey));
      // Two hex digits make one byte: "0AFF" has length 4 and gives the bytes 0x0A and 0xFF.
      byte[] buf = new byte[src.length() / 2];
      int len = src.length();

      for(int i = 0; i < len; i += 2) {
         buf[i / 2] = (byte)Integer.parseInt(src.substring(i, i + 2), 16);
      }

      byte[] plain = cipher.doFinal(buf);
      // Decoded with the default charset, matching getBytes in encrypt.
      return new String(plain);
   }
}
