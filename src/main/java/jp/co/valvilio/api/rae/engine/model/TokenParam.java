package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import auto.parcelgson.AutoParcelGson;

import java.util.Set;

@AutoParcelGson
public abstract class TokenParam  implements Parcelable {
    /**
     * Required if grant_type is password. English only, max length: 128 bytes.
     * If grant_type is global_id, this is optional.
     */
    @Nullable
    public abstract String getUsername();

    /**
     * Required if grant_type is password. English only, max length: 128 bytes. <e.g>Imput example: 550b50observe0ac10087</e.g>
     * If grant_type is global_id, this is optional.
     */
    @Nullable
    public abstract String getPassword();

    /**
     * The refresh token which can be used to obtain new access tokens using the same
     * authorization grant. Required if grant_type is refresh_token.
     */
    @Nullable
    public abstract String getRefreshToken();

    /**
     * Required if grant_type is authorization_code. The value should be set
     * to "authorization_code".
     */
    @Nullable
    public abstract String getAuthorizationCode();

    /**
     * scope of the access request.
     * Optional, if it is not set, backend would take the default set which is defined for that application.
     */
    @Nullable
    public abstract Set<String> getScopes();

    /**
     * privacy_policy_version is optional parameter in the request.
     * If there is no argument regarding the privacy policy, value is not specifield
     * as automatically determined by the URL.
     * -1 is input according to the short URL,like after logging in system,
     * for transition from URL for point charge
     */
    @Nullable
    public abstract String getPrivacyPolicyVersion();

    /**
     * A certain identifier for service
     */
    @Nullable
    public abstract String getServiceId();

    /**
     * Used for logging in.  R10 = Japan, R20 = US
     * Optional for grant_type = password. It can be used without serviceid.
     */
    @Nullable
    public abstract String getLoginRoute();

    /**
     * Solved Arkemis Challenge
     */
    @Nullable
    public abstract SolvedChallenge getSolvedChallenge();


    /**
     * This parameter is MallId fo IchibaMall App API.
     *
     * @deprecated : Does not support from OAuth level. But this library needs to have this param to specifically support some products.
     */
    @Nullable
    @Deprecated
    public abstract String getMallId();

    /**
     * Grant type exchange.
     * The value is modified depending on token-related procedure.
     * Type of authentication is set in the enum({@link GrantType}).
     */
    @NonNull
    public abstract GrantType getGrantType();

    /**
     * Return a new builder for anonymous token.
     *
     * You need to use {@link Builder#build()} to fill mandatory fields.
     */
    @NonNull
    @Deprecated
    public static Builder builder() {
        // Starts an empty builder with no grant type. The factory methods below all begin here and
        // set the grant type before anything else.
        return new AutoParcelGson_TokenParam.Builder();
    }

    /**
     * Return a new builder for Password Token.
     *
     * You need to use {@link Builder#build()} to fill mandatory fields.
     *
     * @param username User name.
     * @param password Password.
     */
    @NonNull
    public static Builder passwordToken(@NonNull String username, @NonNull String password) {
        // Sets only grant type, username and password; scopes, service id, login route and the
        // other optional fields stay unset, and unset scopes leave the backend to apply the
        // application's default set. The @NonNull annotations are lint hints and this method does
        // not reject null.
        return builder()
            .grantType(GrantType.PASSWORD)
            .username(username)
            .password(password);
    }

    /**
     * Return a new builder for Global ID Token.
     *
     * You need to use {@link Builder#build()} to fill mandatory fields.
     *
     * @param username User name.
     * @param password Password.
     * @deprecated Global ID is deprecated.
     */
    @NonNull
    @Deprecated
    public static Builder globalIdToken(@Nullable String username, @Nullable String password) {
        // Username and password may both be null here, since they are optional for GLOBAL_ID.
        return builder()
            .grantType(GrantType.GLOBAL_ID)
            .username(username)
            .password(password);
    }

    /**
     * Return a new builder for Client Credentials.
     *
     * You need to use {@link Builder#build()} to fill mandatory fields.
     */
    @NonNull
    public static Builder clientCredentialsToken() {
        // Client credentials carry no user fields; only the grant type is set, and the caller adds
        // service id or scopes if needed.
        return builder()
            .grantType(GrantType.CLIENT_CREDENTIALS);
    }

    /**
     * Return a new builder for Refresh Token.
     *
     * You need to use {@link Builder#build()} to fill mandatory fields.
     *
     * @param refreshToken The refresh token string.
     */
    @NonNull
    public static Builder refreshToken(@NonNull String refreshToken) {
        // The setters each return the same builder, so the order of these chained calls does not
        // matter.
        return builder()
            .grantType(GrantType.REFRESH_TOKEN)
            .refreshToken(refreshToken);
    }

    /**
     * Return a new builder for Authorization Code Token.
     *
     * You need to use {@link Builder#build()} to fill mandatory fields.
     *
     * @param authorizationCode The authorization code string.
     */
    @NonNull
    public static Builder authorizationCodeToken(@NonNull String authorizationCode) {
        // The code is passed through unchanged as given by the caller.
        return builder()
            .grantType(GrantType.AUTHORIZATION_CODE)
            .authorizationCode(authorizationCode);
    }

    /**
     * Returns a builder seeded with every value of this object, so one field can be changed, for
     * example the scopes, and a new TokenParam built.
     */
    @NonNull
    public TokenParam.Builder edit() {
        return new AutoParcelGson_TokenParam.Builder(this);
    }

    /**
     * Every setter returns Builder so calls can be chained; the static factories above return a
     * partly filled instance.
     */
    public abstract static class Builder {
        /**
         * Required if grant_type is password. English only, max length: 128 bytes.
         * If grant_type is global_id, this is optional.
         *
         * @param username User name.
         */
        public abstract Builder username(@Nullable String username);

        /**
         * Required if grant_type is password. English only, max length: 128 bytes. <e.g>Imput example: 550b50observe0ac10087</e.g>
         * If grant_type is global_id, this is optional.
         *
         * @param password Password.
         */
        public abstract Builder password(@Nullable String password);

        /**
         * The refresh token which can be used to obtain new access tokens using the same
         * authorization grant. Required if grant_type is refresh_token.
         *
         * @param refreshToken The refresh token string.
         */
        public abstract Builder refreshToken(@Nullable String refreshToken);

        /**
         * Required if grant_type is authorization_code. The value should be set
         * to "authorization_code".
         *
         * @param authorizationCode The authorization code string.
         */
        public abstract Builder authorizationCode(@Nullable String authorizationCode);

        /**
         * scope of the access request.
         * Optional, if it is not set, backend would take the default set which is defined for that application.
         *
         * @param scopes Scope of the access request.
         */
        public abstract Builder scopes(@Nullable Set<String> scopes);

        /**
         * privacy_policy_version is optional parameter in the request.
         * If there is no argument regarding the privacy policy, value is not specifield
         * as automatically determined by the URL.
         * -1 is input according to the short URL,like after logging in system,
         * for transition from URL for point charge
         *
         * @param privacyPolicyVersion Privacy policy version.
         */
        public abstract Builder privacyPolicyVersion(@Nullable String privacyPolicyVersion);

        /**
         * A certain identifier for service
         *
         * @param serviceId Identifier for service.
         */
        public abstract Builder serviceId(@Nullable String serviceId);

        /**
         * Used for logging in.  R10 = Japan, R20 = US
         * Optional for grant_type = password. It can be used without serviceId.
         *
         * @param loginRoute Login route.
         */
        public abstract Builder loginRoute(@Nullable String loginRoute);

        /**
         * Solved Arkemis Challenge
         *
         * @param solvedChallenge Solved Arkemis Challenge.
         */
        public abstract Builder solvedChallenge(@Nullable SolvedChallenge solvedChallenge);

        /**
         * This parameter is MallId fo IchibaMall App API.
         *
         * @param mallId Rakuten MallId.
         * @deprecated : Does not support from OAuth level. But this library needs to have this param to specifically support some products.
         */
        @Deprecated
        public abstract Builder mallId(@Nullable String mallId);

        /**
         * Grant type exchange.
         * The value is modified depending on token-related procedure.
         * Type of authentication is set in the enum({@link GrantType}).
         *
         * @param grantType Grant type.
         */
        public abstract Builder grantType(@NonNull GrantType grantType);

        @NonNull
        public abstract TokenParam build();
    }
}
