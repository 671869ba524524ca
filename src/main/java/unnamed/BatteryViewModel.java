package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Keeps the battery screen's latest update across configuration changes.
 */
public class BatteryViewModel extends ViewModel {
    private final MutableLiveData<String> update = new MutableLiveData<>();

    /** Publishes a new update (e.g. "Update" when the charger is disconnected). */
    public void refresh(String reason) {
        // LiveData.setValue must be called on the main thread.
        update.setValue(reason);
    }
}
