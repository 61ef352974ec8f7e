/*
 * Immutable Parcelable value of TokenValidateParam holding a required access token and an optional
 * scope set. Instances come from the nested Builder, which records whether accessToken was called,
 * or from CREATOR, which reads a Parcel in the order writeToParcel writes it. equals and hashCode
 * cover both fields, with null scopes matching only null scopes.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;
import java.util.Set;

final class AutoParcelGson_TokenValidateParam extends TokenValidateParam {

    public static final Parcelable.Creator<AutoParcelGson_TokenValidateParam> CREATOR
            = new Parcelable.Creator<AutoParcelGson_TokenValidateParam>() {
        @Override
        public AutoParcelGson_TokenValidateParam createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenValidateParam(in);
        }

        @Override
        public AutoParcelGson_TokenValidateParam[] newArray(int size) {
            return new AutoParcelGson_TokenValidateParam[size];
        }
    };

    private final String accessToken;
    private final Set<String> scopes;

    private AutoParcelGson_TokenValidateParam(Parcel in) {
        // Reads the token first and then the scopes, matching writeToParcel; changing the order in
        // one place without the other would swap the fields.
        this((String) in.readValue(CL), (Set<String>) in.readValue(CL));
    }

    private AutoParcelGson_TokenValidateParam(String accessToken, Set<String> scopes) {
        // A builder given accessToken(null) passes build's check but fails here.
        if (accessToken == null) {
            throw new NullPointerException("Null accessToken");
        }
        this.accessToken = accessToken;
        // Scopes may be null and are stored as given.
        this.scopes = scopes;
    }

    /**
     * access token to validate
     */
    @Override
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * scopes to request
     */
    @Override
    public Set<String> getScopes() {
        return scopes;
    }

    @Override
    public String toString() {
        return "TokenValidateParam{"
            + "accessToken=" + accessToken + ", "
            + "scopes=" + scopes
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TokenValidateParam) {
            TokenValidateParam that = (TokenValidateParam) o;
            // accessToken is never null after the constructor, so no null check is needed;
            // comparison goes through getters, so any TokenValidateParam subclass can be equal.
            return (this.accessToken.equals(that.getAccessToken()))
                 && (this.scopes == null ? that.getScopes() == null : this.scopes.equals(that.getScopes()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null scopes add 0, keeping hashCode consistent with equals treating two null scope sets
        // as equal.
        int h = 1;
        h *= 1000003;
        h ^= this.accessToken.hashCode();
        h *= 1000003;
        h ^= (scopes == null) ? 0 : this.scopes.hashCode();
        return h;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accessToken);
        dest.writeValue(scopes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets readValue resolve the String and Set classes that writeValue recorded.
     */
    private static final ClassLoader CL = AutoParcelGson_TokenValidateParam.class.getClassLoader();

    static final class Builder extends TokenValidateParam.Builder {
        private String accessToken;
        private Set<String> scopes;
        /**
         * Bit 0 means accessToken was called, even with a null argument.
         */
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Going through the setters marks bit 0, so a copied builder passes build.
         */
        Builder(TokenValidateParam source) {
            this.accessToken(source.getAccessToken());
            this.scopes(source.getScopes());
        }

        /**
        * access token to validate
        */
        @Override
        public TokenValidateParam.Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            set$.set(0);
            return this;
        }

        /**
        * scopes to request
        */
        @Override
        public TokenValidateParam.Builder scopes(Set<String> scopes) {
            // Scopes set no bit, so leaving them unset is allowed.
            this.scopes = scopes;
            return this;
        }

        @Override
        public TokenValidateParam build() {
            // With one required property, a cardinality of 0 means accessToken was never called,
            // giving "Missing required properties: accessToken".
            if (set$.cardinality() < 1) {
                String[] propertyNames = {"accessToken",};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_TokenValidateParam(
                this.accessToken,
                this.scopes);
        }
    }

}
