package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class whose methods carry the agent's hooks.
 */
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
