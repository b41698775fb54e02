package unnamed;

/**
 * a light Cpu info class which is used to check
 * the real Cpu feature information.
 */
public class CpuInfo {
    public boolean hasArmv6;
    public boolean hasArmv7;
    public boolean hasVfp;
    public boolean hasTimers;
    public boolean hasNeon;
    public boolean hasClflush;
    /**
     * bogoMips stays -1 when no parsable bogomips line was found.
     */
    public float bogoMips;
    public int processorCount;
}
