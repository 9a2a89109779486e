/*
 * Accepts any object and discards it with no side effects.
 */
package stanley.bx.screen.util;

public class ObjectSink {
   public static void consume(Object value) {
      ;
   }
}
