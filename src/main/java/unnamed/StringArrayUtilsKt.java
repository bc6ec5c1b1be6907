/*
 * Concatenates the characters of an array of strings into one byte array, storing one byte per
 * char in order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class StringArrayUtilsKt {
   public static final byte[] joinToByteArray(String[] strings) {
      Intrinsics.checkNotNullParameter(strings, "strings");
      int sumOfLength = 0;

      // The total char count sizes the array exactly, so every char gets one slot.
      for (String str : strings) {
         sumOfLength += str.length();
      }

      byte[] result = new byte[sumOfLength];
      int index = 0;
      String[] array = strings;
      int arrayIndex = 0;
      int arrayLength = strings.length;

      while (arrayIndex < arrayLength) {
         String str = array[arrayIndex];
         byte[] target = result;
         int targetIndex = index;
         int sourceIndex = 0;
         // remaining starts at length minus one and the loop exits after the pass where it was
         // zero, so each char is copied once. An empty string skips the loop entirely.
         int remaining = str.length() - 1;
         if (remaining >= 0) {
            int current;
            do {
               int from = sourceIndex++;
               int to = targetIndex++;
               // The cast keeps only the low eight bits of the char, so a char of 0x141 is stored
               // as 0x41.
               target[to] = (byte)str.charAt(from);
               current = remaining--;
            } while(current != 0);
         }

         arrayIndex++;
         index = targetIndex;
      }

      // This end-of-array check runs only when Kotlin assertions are enabled.
      if (kotlin._Assertions.ENABLED && index != result.length) {
         throw new AssertionError("Should have reached the end");
      } else {
         return result;
      }
   }
}
