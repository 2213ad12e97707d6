/*
 * Holds a category, identified by id and thumbnail, together with a list of Image entries, and can
 * be passed between Android components as a Parcelable. getFrequency adds up the images' frequency
 * counts, and sortImages reorders the list in place from highest to lowest frequency using
 * compareByFrequency. The parcel holds id, thumbnail, then the typed image list, and the Parcel
 * constructor reads them back in that same order.
 */
package mobi.evvaren.rage.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.common.annotation.KeepName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("unused")
@Keep
@KeepName
@JsonIgnoreProperties(value = "stability")
public class Category implements Parcelable, Serializable {

    private ArrayList<Image> images;
    public String id;
    public String thumbnail;

    public Category(String id , String thumbnail) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.images = new ArrayList<>();
    }
    private static int compareByFrequency(Image a, Image b)
    {
        // Subtracting a from b gives descending order: for a=5 and b=9 the result is 4, which is
        // positive, so the image with 9 is placed first.
        return b.frequency - a.frequency;
    }
    public int getFrequency(){
        // An empty list gives 0. A null list, which setImages or the three-argument constructor
        // can store, makes the loop throw.
        int frequency = 0;
        for(Image img : this.images){
            frequency = frequency + img.frequency;
        }

        return frequency;
    }
    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void sortImages(){
        // Sorts the stored list object itself, so a list obtained earlier from getImages shows the
        // new order too.
        Collections.sort(this.images,Category::compareByFrequency);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields have no names, so this write order must match the read order in
        // Category(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.thumbnail);
        dest.writeTypedList(this.images);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public Category(String id , String thumbnail, ArrayList<Image> images) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.images = images;
    }

    public Category(Parcel in) {
        this.id = in.readString();
        this.thumbnail = in.readString();
        // Rebuilds each entry through Image.CREATOR, reversing writeTypedList.
        this.images = in.createTypedArrayList(Image.CREATOR);
    }

}
