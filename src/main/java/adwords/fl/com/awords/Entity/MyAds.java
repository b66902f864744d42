/*
 * Holds the fields of one house ad exactly as the constructor receives them. Only the url can be
 * read from outside, through getUrl.
 */
package adwords.fl.com.awords.Entity;

/**
 * A house ad read from ads/info.json; the url is the package name of the advertised app.
 */
public class MyAds {
    private String folder;
    private String icon;
    private String screenshot1;
    private String screenshot2;
    private String screenshot3;
    private String name;
    /**
     * votes is the only numeric field; price is kept as text as given.
     */
    private int votes;
    private String price;
    private String text1;
    private String text2;
    private String install;
    private String url;

    public MyAds(String folder, String icon, String screenshot1, String screenshot2, String screenshot3, String name,
                 int votes, String price, String text1, String text2, String install, String url) {
        this.folder = folder;
        this.icon = icon;
        this.screenshot1 = screenshot1;
        this.screenshot2 = screenshot2;
        this.screenshot3 = screenshot3;
        this.name = name;
        this.votes = votes;
        this.price = price;
        this.text1 = text1;
        this.text2 = text2;
        this.install = install;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
