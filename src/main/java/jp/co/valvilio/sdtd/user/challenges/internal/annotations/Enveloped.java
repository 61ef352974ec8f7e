package jp.co.valvilio.sdtd.user.challenges.internal.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Signifies whether the class should be wrapped in an envelope, that is, put the type of the instance as
 * a key and the actual object as the value inside a JSON object.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Enveloped {}
