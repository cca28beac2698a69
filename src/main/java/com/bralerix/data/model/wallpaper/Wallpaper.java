/*
 * Holds a wallpaper's server url and device path in one immutable Content, and carries both across
 * a Parcel so a screen can read the wallpaper back from its intent.
 */
package com.bralerix.data.model.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

/** A wallpaper: its image on the server (imageUrl) or, with an empty url, its image file on the device (path). */
public final class Wallpaper implements Parcelable {
    public final Content content;

    public Wallpaper(String imageUrl, String path) {
        content = new Content(imageUrl, path);
    }

    public Content getContent() {
        return content;
    }

    public static final class Content {
        public final String imageUrl;
        public final String path;

        Content(String imageUrl, String path) {
            this.imageUrl = imageUrl;
            this.path = path;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createFromParcel reads imageUrl first and path second, so these two
        // writes must stay in this order.
        dest.writeString(content.imageUrl);
        dest.writeString(content.path);
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            // The two reads run left to right, matching the write order; a null string that was
            // written comes back null.
            return new Wallpaper(in.readString(), in.readString());
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
}
