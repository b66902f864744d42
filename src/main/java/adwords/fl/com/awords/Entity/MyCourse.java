package adwords.fl.com.awords.Entity;

/**
 * Another course of the course list read from courses/info.json; the url is its package name.
 */
public class MyCourse {
    private String folder;
    private String icon;
    private String name;
    private String users;
    private String price;
    private String url;

    public MyCourse(String folder, String icon, String name, String users, String price, String url) {
        this.folder = folder;
        this.icon = icon;
        this.name = name;
        this.users = users;
        this.price = price;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return name + " (" + users + " users, " + price + ") " + url;
    }
}
