package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

/**
 * Immutable token request parameters; only grantType must be non-null.
 */
final class AutoParcelGson_TokenParam extends TokenParam {

    public static final Parcelable.Creator<AutoParcelGson_TokenParam> CREATOR
            = new Parcelable.Creator<AutoParcelGson_TokenParam>() {
        @Override
        public AutoParcelGson_TokenParam createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenParam(in);
        }

        @Override
        public AutoParcelGson_TokenParam[] newArray(int size) {
            return new AutoParcelGson_TokenParam[size];
        }
    };

    private static final ClassLoader CL = AutoParcelGson_TokenParam.class.getClassLoader();
    private final String username;
    private final String password;
    private final String refreshToken;
    private final String authorizationCode;
    private final Set<String> scopes;
    private final String privacyPolicyVersion;
    private final String serviceId;
    private final String loginRoute;
    private final SolvedChallenge solvedChallenge;
    private final String mallId;
    private final GrantType grantType;

    @SuppressWarnings("unchecked")
    private AutoParcelGson_TokenParam(Parcel in) {
        // Reads fields in the order writeToParcel writes them.
        this((String) in.readValue(CL), (String) in.readValue(CL), (String) in.readValue(CL), (String) in.readValue(CL), (Set<String>) in.readValue(CL), (String) in.readValue(CL), (String) in.readValue(CL), (String) in.readValue(CL), (SolvedChallenge) in.readValue(CL), (String) in.readValue(CL), (GrantType) in.readValue(CL));
    }

    private AutoParcelGson_TokenParam(String username, String password, String refreshToken, String authorizationCode, Set<String> scopes, String privacyPolicyVersion, String serviceId, String loginRoute, SolvedChallenge solvedChallenge, String mallId, GrantType grantType) {
        if (grantType == null) {
            throw new NullPointerException("Null grantType");
        }
        this.username = username;
        this.password = password;
        this.refreshToken = refreshToken;
        this.authorizationCode = authorizationCode;
        this.scopes = scopes;
        this.privacyPolicyVersion = privacyPolicyVersion;
        this.serviceId = serviceId;
        this.loginRoute = loginRoute;
        this.solvedChallenge = solvedChallenge;
        this.mallId = mallId;
        this.grantType = grantType;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String getAuthorizationCode() {
        return authorizationCode;
    }

    @Override
    public Set<String> getScopes() {
        return scopes;
    }

    @Override
    public String getPrivacyPolicyVersion() {
        return privacyPolicyVersion;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String getLoginRoute() {
        return loginRoute;
    }

    @Override
    public SolvedChallenge getSolvedChallenge() {
        return solvedChallenge;
    }

    @Override
    public String getMallId() {
        return mallId;
    }

    @Override
    public GrantType getGrantType() {
        return grantType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeValue(username);
        dest.writeValue(password);
        dest.writeValue(refreshToken);
        dest.writeValue(authorizationCode);
        dest.writeValue(scopes);
        dest.writeValue(privacyPolicyVersion);
        dest.writeValue(serviceId);
        dest.writeValue(loginRoute);
        dest.writeValue(solvedChallenge);
        dest.writeValue(mallId);
        dest.writeValue(grantType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends TokenParam.Builder {
        private String username;
        private String password;
        private String refreshToken;
        private String authorizationCode;
        private Set<String> scopes;
        private String privacyPolicyVersion;
        private String serviceId;
        private String loginRoute;
        private SolvedChallenge solvedChallenge;
        private String mallId;
        private GrantType grantType;

        Builder() {
        }

        Builder(TokenParam source) {
            this.username = source.getUsername();
            this.password = source.getPassword();
            this.refreshToken = source.getRefreshToken();
            this.authorizationCode = source.getAuthorizationCode();
            this.scopes = source.getScopes();
            this.privacyPolicyVersion = source.getPrivacyPolicyVersion();
            this.serviceId = source.getServiceId();
            this.loginRoute = source.getLoginRoute();
            this.solvedChallenge = source.getSolvedChallenge();
            this.mallId = source.getMallId();
            this.grantType = source.getGrantType();
        }

        @Override
        public TokenParam.Builder username(String username) {
            this.username = username;
            return this;
        }

        @Override
        public TokenParam.Builder password(String password) {
            this.password = password;
            return this;
        }

        @Override
        public TokenParam.Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        @Override
        public TokenParam.Builder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        @Override
        public TokenParam.Builder scopes(Set<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        @Override
        public TokenParam.Builder privacyPolicyVersion(String privacyPolicyVersion) {
            this.privacyPolicyVersion = privacyPolicyVersion;
            return this;
        }

        @Override
        public TokenParam.Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        @Override
        public TokenParam.Builder loginRoute(String loginRoute) {
            this.loginRoute = loginRoute;
            return this;
        }

        @Override
        public TokenParam.Builder solvedChallenge(SolvedChallenge solvedChallenge) {
            this.solvedChallenge = solvedChallenge;
            return this;
        }

        @Override
        public TokenParam.Builder mallId(String mallId) {
            this.mallId = mallId;
            return this;
        }

        @Override
        public TokenParam.Builder grantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        @Override
        public TokenParam build() {
            if (grantType == null) {
                throw new IllegalStateException("Missing required properties: grantType");
            }
            return new AutoParcelGson_TokenParam(username, password, refreshToken, authorizationCode, scopes, privacyPolicyVersion, serviceId, loginRoute, solvedChallenge, mallId, grantType);
        }
    }
}
