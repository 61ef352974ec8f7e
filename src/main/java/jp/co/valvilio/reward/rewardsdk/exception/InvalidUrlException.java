package jp.co.valvilio.reward.rewardsdk.exception;

/**
 * A portal URL could not be built from the settings.
 */
public class InvalidUrlException extends Exception {
   public InvalidUrlException(final String url, final Throwable cause) {
      super(url, cause);
   }
}
