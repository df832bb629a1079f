// Stand-in for GrowingIO's @Instrumented marker (GrowingIO auto-track SDK, not served; not rebuilt): marks the
// methods its build plugin had instrumented. It carries nothing.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Instrumented {
}
