/*
 * Parcelable creator that rebuilds UnderlinePageIndicator.SavedState from a Parcel, passing null
 * as the second constructor argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.browser.freetraffic.task.UnderlinePageIndicator.SavedState;

public final class SavedStateCreator implements Parcelable.Creator<SavedState> {
    public SavedState createFromParcel(Parcel in) {
        return new SavedState(in,null);
    }

    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
