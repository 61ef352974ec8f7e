package jp.co.valvilio.api.rae.idinformation;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int core__version = 2131689627;
        public static final int raeidinformation__version = 2131689908;
    }

}
