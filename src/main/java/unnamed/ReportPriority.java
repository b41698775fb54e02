/*
 * Three priority levels; reportInternal sends its header at L5.
 */
package unnamed;

/**
 * 上报优先级
 */
public enum ReportPriority {

	L1, L5, L9

}
