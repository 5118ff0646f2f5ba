// Stand-in for the map SDK's @ExcludeFromDoc marker annotation (documentation and build marker only).
package com.nokia.maps.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExcludeFromDoc {
}
