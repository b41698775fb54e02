/*
 * Maps between slot numbers and SIM ids for calls, using per-model values picked in the
 * constructor; for any type other than CALL both methods return the slot unchanged.
 */
package unnamed;

class SimSlotHelper extends BaseSimHelper {

	public SimSlotHelper() {
		// Only the two matched models change the defaults; every other device keeps offSlot 0 and
		// onSlot 1.
		if (DeviceMatcher.matches("HUAWEI Y210-2010")) {
			offSlot = 1;
			onSlot = 4;
		} else if (DeviceMatcher.matches("HUAWEI Y210-0010")) {
			offSlot = 2;
			onSlot = 4;
		}
	}

	@Override
	public String getServiceName() {
		return "subscription";
	}

	@Override
	public int toSlotId(MessageType type, int slot) {
		// With onSlot 4, toSlotId(CALL, 4) gives 1 and any other slot gives 0; toSimId reverses
		// this.
		switch (type) {
		case CALL:
			if (slot == onSlot) {
				slot = 1;
			} else {
				slot = 0;
			}
			break;
		case SMS:
		}
		return slot;
	}

	@Override
	public int toSimId(MessageType type, int slot) {
		switch (type) {
		case CALL:
			if (slot == 1) {
				slot = onSlot;
			} else {
				slot = offSlot;
			}
			break;
		case SMS:
		}
		return slot;
	}

	private int offSlot = 0;
	private int onSlot = 1;
}
