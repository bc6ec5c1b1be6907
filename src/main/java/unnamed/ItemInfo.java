/*
 * Record of a list item's title, subtitle, URL, path and count, with no setters. The two-argument
 * constructor leaves the last three null.
 */
package unnamed;

public class ItemInfo {
    private String title;
    private String subtitle;
    private String url;
    private String path;
    /**
     * Boxed so that a missing count stays null instead of becoming 0.
     */
    private Integer count;

    public ItemInfo(String title, String subtitle) {
        this(title, subtitle, null, null, null);
    }

    public Integer getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public ItemInfo(String title, String subtitle, String url, String path, Integer count) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.path = path;
        this.count = count;
    }
}
