/*
 * Carries one reading page. It implements Parcelable, so it can be written to a Parcel and rebuilt
 * from one.
 */
package adwords.fl.com.awords.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reading page of a section: a title, an HTML body and an optional image in the assets.
 */
public class Reading implements Parcelable {
    private int id;
    private String title;
    private String content;
    private String image;

    public Reading(int id, String title, String content, String image) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, title, content, image.
     * Changing one order without the other puts values in the wrong fields.
     */
    protected Reading(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        image = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Reading objects and arrays from a
     * Parcel.
     */
    public static final Creator<Reading> CREATOR = new Creator<Reading>() {
        @Override
        public Reading createFromParcel(Parcel in) {
            return new Reading(in);
        }

        @Override
        public Reading[] newArray(int size) {
            return new Reading[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
