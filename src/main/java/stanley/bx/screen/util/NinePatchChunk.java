/*
 * Parses the serialized nine-patch chunk that Android attaches to a bitmap, read in native byte
 * order, into stretch divisions, region colors and content padding. A zero first byte gives null.
 */
package stanley.bx.screen.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
   public int[] xDivs;
   public int[] yDivs;
   public int[] colors;
   public Rect padding = new Rect();

   public static NinePatchChunk parse(byte[] data) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
      byte wasDeserialized = byteBuffer.get();
      if(wasDeserialized == 0) {
         return null;
      } else {
         NinePatchChunk chunk = new NinePatchChunk();
         chunk.xDivs = new int[byteBuffer.get()];
         chunk.yDivs = new int[byteBuffer.get()];
         chunk.colors = new int[byteBuffer.get()];
         // Only the x and y counts are checked, and each must be non-zero and even; the colors
         // count is not checked.
         validateSize(chunk.xDivs.length);
         validateSize(chunk.yDivs.length);
         // The layout is fixed: three count bytes, two skipped ints, four padding ints, one
         // skipped int, then the x, y and color arrays. Changing the order misaligns every later
         // field.
         byteBuffer.getInt();
         byteBuffer.getInt();
         chunk.padding.left = byteBuffer.getInt();
         chunk.padding.right = byteBuffer.getInt();
         chunk.padding.top = byteBuffer.getInt();
         chunk.padding.bottom = byteBuffer.getInt();
         byteBuffer.getInt();
         readInts(chunk.xDivs, byteBuffer);
         readInts(chunk.yDivs, byteBuffer);
         readInts(chunk.colors, byteBuffer);
         return chunk;
      }
   }

   private static void validateSize(int size) {
      if(size == 0 || (size & 1) != 0) {
         throw new RuntimeException(StringConstants.badChunkSizeMessage + size);
      }
   }

   private static void readInts(int[] array, ByteBuffer byteBuffer) {
      for(int j = 0; j < array.length; ++j) {
         array[j] = byteBuffer.getInt();
      }

   }
}
