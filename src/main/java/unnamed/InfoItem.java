/*
 * Plain mutable record of one information entry: category, icon, image and target URLs, title,
 * subtitle, summary, name, author and date. Setters store values without checks. Title, subtitle
 * and summary setters are public, and the others are package-private.
 */
package unnamed;

public class InfoItem {
    private ItemCategory category;
    private String iconUrl;
    private String imageUrl;
    private String url;
    private String title;
    private String subtitle;
    private String summary;
    private String name;
    private String author;
    /**
     * Kept as the given text; nothing here parses it.
     */
    private String date;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    void setCategory(ItemCategory category) {
        this.category = category;
    }

    void setName(String name) {
        this.name = name;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    void setAuthor(String author) {
        this.author = author;
    }

    void setDate(String date) {
        this.date = date;
    }
}
