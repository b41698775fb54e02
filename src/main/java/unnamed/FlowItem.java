package unnamed;

/**
 * One entry of a FreeFlowInfo's item list; nothing reads its contents yet.
 */
public class FlowItem {
}
