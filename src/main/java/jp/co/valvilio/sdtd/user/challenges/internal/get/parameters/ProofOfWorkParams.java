/*
 * Immutable holder for proof-of-work inputs, a mask string, a key string and a numeric seed, read
 * from the JSON keys mask, key and seed.
 */
package jp.co.valvilio.sdtd.user.challenges.internal.get.parameters;

import com.squareup.moshi.Json;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.experimental.Accessors;

/**
 * Lombok generates fluent accessors such as mask(), plus a Builder whose build() throws
 * NullPointerException when any field is unset.
 */
@Value
@Accessors(fluent = true)
@Builder(builderClassName = "Builder")
public class ProofOfWorkParams {
    @Json(name = "mask") @Required @NonNull private final String mask;
    @Json(name = "key") @Required @NonNull private final String key;
    @Json(name = "seed") @Required @NonNull private final Long seed;
}
