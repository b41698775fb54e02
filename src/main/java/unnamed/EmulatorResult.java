package unnamed;

/**
 * What the emulator check found: emulatorFlag 1 for an emulator, 0 for a real device.
 */
public class EmulatorResult {
    public int emulatorFlag;
}
