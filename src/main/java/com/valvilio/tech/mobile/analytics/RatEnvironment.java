package com.valvilio.tech.mobile.analytics;

/**
 * Collector endpoints used when the app's manifest names none.
 */
enum RatEnvironment {
    PROD("https://rat.example/");

    final String url;

    RatEnvironment(String url) {
        this.url = url;
    }
}
