package jp.co.valvilio.reward.rewardsdk.api.web;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the portal web views.
 */
public class DefaultChromeClient extends WebChromeClient {
}
