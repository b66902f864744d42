package adwords.fl.com.awords.Entity;

/**
 * A section of the course, in course order; icon names an image in the assets.
 */
public class Section {
    private int id;
    private String title;
    private String icon;

    public Section(int id, String title, String icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
