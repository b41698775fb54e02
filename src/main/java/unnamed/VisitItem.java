/*
 * Plain record for one frequent-visit row, filled by FrequentVisitHelper.loadFrequentVisits.
 */
package unnamed;

public class VisitItem {
  public byte[] icon;
  public String title;
  public String url;
  public int visits;
  public int id;
}
