package com.networkbench.agent.impl.logging;

/**
 * Hands out the agent's one logger.
 */
public class LoggerFactory {
	/**
	 * One shared instance for every class of the agent.
	 */
	private static final AgentLogger logger = new AgentLogger();

	public static AgentLogger getLogger() {
		return logger;
	}
}
