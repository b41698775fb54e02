/*
 * Error categories; recordError stores the constant's name with each entry.
 */
package unnamed;

public enum ErrorType {
  downloadError, setdefaultError, loginError, favoritesyncError, tagssyncError, saveflowError, webpageError, others
}
