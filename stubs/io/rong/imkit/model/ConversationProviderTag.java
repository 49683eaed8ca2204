// Stand-in for the RongCloud IM kit: says of a conversation provider where the row's portrait goes (1 left, 2 right, 3 none).
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The kit's tag also carries the conversationType its provider shows; this one has only
 * portraitPosition.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
    int portraitPosition() default 1;
}
