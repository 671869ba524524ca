// Stand-in for the ads SDK's signal request parcelable (its fields are not read by the app).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignalRequest implements Parcelable {
    public static final Creator<SignalRequest> CREATOR = new Creator<SignalRequest>() {
        @Override
        public SignalRequest createFromParcel(Parcel in) {
            return new SignalRequest();
        }

        @Override
        public SignalRequest[] newArray(int size) {
            return new SignalRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
