package unnamed;

/**
 * every log level 
 */
public enum LogLevel {  
	/**
	 * The order matters: LevelLogger compares ordinals, and each later constant is more verbose.
	 */
	ERROR , WARN, DEBUG
}
