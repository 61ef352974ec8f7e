// Stand-in for the AutoParcelGson annotation (its library is not served): a plain marker on the API
// model classes. Its processor is not run; the generated AutoParcelGson_* classes sit in the sources.
package auto.parcelgson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AutoParcelGson {
}
