/*
 * Immutable value holding a challenge's type code and its sealedEnvelope string, read from the
 * JSON keys ctype and cid, and marked for enveloping.
 */
package jp.co.valvilio.sdtd.user.challenges.internal.get.challenge;

import com.squareup.moshi.Json;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Enveloped;
import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.experimental.Accessors;

@Value
@Accessors(fluent = true)
@Builder(builderClassName = "Builder")
@Enveloped
public class Response {
    /**
     * Lombok null-checks both fields in the constructor, so the Builder's build() throws
     * NullPointerException if either is unset.
     */
    @Json(name = "ctype") @Required @NonNull private final Integer type;
    @Json(name = "cid") @Required @NonNull private final String sealedEnvelope;
}
