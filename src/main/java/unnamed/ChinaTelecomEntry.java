package unnamed;

/** One cell of the China Telecom grid, from a line "title url fileName" of its list file. */
public class ChinaTelecomEntry {
    public String title;
    public String url;
    public String fileName;
}
