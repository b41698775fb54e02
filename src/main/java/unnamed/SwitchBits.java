/*
 * Wraps a 64-bit mask of feature flags read by bit index, plus an enabled marker that is true for
 * the no-argument constructor or for a mask of -1, where all bits are set.
 */
package unnamed;

public class SwitchBits {
   private long bits;
   private Boolean enabled = Boolean.valueOf(false);

   public SwitchBits() {
      this.enabled = Boolean.valueOf(true);
   }

   public SwitchBits(long bits) {
      this.bits = bits;
      if(bits == -1L) {
         this.enabled = Boolean.valueOf(true);
      } else {
         this.enabled = Boolean.valueOf(false);
      }

   }

   /**
    * Tests one bit of the mask by index; for example, mask 0b100 gives true for index 2. Indices
    * above 63 return false.
    */
   public boolean isFlagSet(int index) {
      boolean set;
      if(index <= 63 && (this.bits & 1L << index) > 0L) {
         set = true;
      } else {
         set = false;
      }

      return set;
   }

   public Boolean isEnabled() {
      return this.enabled;
   }

   public long getBits() {
      return this.bits;
   }

   @Override
   public String toString() {
      return Long.toBinaryString(this.bits);
   }
}
