package jp.co.valvilio.api.rae.memberinformation;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int core__version = 2131689627;
        public static final int raemenberinformation__version = 2131689909;
    }

}
