// Stand-in for the ads SDK's signal config parcelable (its fields are not read by the app).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignalConfig implements Parcelable {
    public static final Creator<SignalConfig> CREATOR = new Creator<SignalConfig>() {
        @Override
        public SignalConfig createFromParcel(Parcel in) {
            return new SignalConfig();
        }

        @Override
        public SignalConfig[] newArray(int size) {
            return new SignalConfig[size];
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
