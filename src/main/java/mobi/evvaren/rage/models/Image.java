/*
 * Pairs an image name with a frequency count, which Category adds up and sorts by. It is parcelled
 * as name then frequency, and the Parcel constructor reads them back in that order.
 */
package mobi.evvaren.rage.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.common.annotation.KeepName;

import java.io.Serializable;

@SuppressWarnings("unused")
@Keep
@KeepName
@JsonIgnoreProperties(value = "stability")
public class Image implements Parcelable, Serializable {

    public String name;
    public int frequency;

    public Image(String name, int frequency) {
        this.name = name;
        this.frequency = frequency;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match Image(Parcel), which reads the string first and the int second.
        dest.writeString(this.name);
        dest.writeInt(this.frequency);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };


    public Image(Parcel in) {
        this.name = in.readString();
        this.frequency = in.readInt();
    }

}
