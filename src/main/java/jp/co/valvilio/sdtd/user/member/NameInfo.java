package jp.co.valvilio.sdtd.user.member;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import jp.co.valvilio.sdtd.user.account.AccountInfo;

/**
 * A member's first and last name, either of which may be null.
 */
public class NameInfo implements Parcelable {

    public static final Creator<NameInfo> CREATOR = new Creator<NameInfo>() {
        @Override
        public NameInfo createFromParcel(Parcel in) {
            return new NameInfo(in.readString(), in.readString());
        }

        @Override
        public NameInfo[] newArray(int size) {
            return new NameInfo[size];
        }
    };

    private final String firstName;
    private final String lastName;

    public NameInfo(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static NameInfo fromAccountInfo(AccountInfo info) {
        return new NameInfo(info.getUserData("_firstName"), info.getUserData("_lastName"));
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Family name first in Japanese, given name first otherwise; the user id when neither is known.
     */
    public String getDisplayName(Context context, String userId) {
        if (firstName == null && lastName == null) {
            return userId;
        }
        boolean familyFirst = "ja".equals(context.getResources().getConfiguration().locale.getLanguage());
        String first = familyFirst ? lastName : firstName;
        String second = familyFirst ? firstName : lastName;
        return first == null ? second : second == null ? first : first + " " + second;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
    }
}
