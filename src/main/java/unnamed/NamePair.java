/*
 * Holds a mutable pair of public strings: a name and a value.
 */
package unnamed;

public class NamePair {
  public String name = null;
  public String value = null;
  
  public NamePair(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
