package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;

import java.util.Set;

/**
 * Parameters to validate an access token, optionally for a set of scopes.
 */
public abstract class TokenValidateParam implements Parcelable {

    public abstract String getAccessToken();

    public abstract Set<String> getScopes();

    public abstract static class Builder {
        public abstract Builder accessToken(String accessToken);

        public abstract Builder scopes(Set<String> scopes);

        public abstract TokenValidateParam build();
    }
}
