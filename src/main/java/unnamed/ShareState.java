/*
 * How the share entry is drawn: hidden when DISABLED, otherwise with its own text.
 */
package unnamed;

public enum ShareState
{
  DEFAULT, SHARED, HOLDED, DISABLED;
}
