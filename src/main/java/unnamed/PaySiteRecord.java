/*
 * Holds one pay-site row; recordId and accessTime stay -1 unless filled from the database.
 */
package unnamed;

public class PaySiteRecord {
   public String url;
   public String name;
   public int recordId = -1;
   public int accessTime = -1;
}
