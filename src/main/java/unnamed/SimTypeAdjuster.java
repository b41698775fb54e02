/*
 * Adjusts slot values for CALL messages: resolveSlot subtracts 3 and resolveSlotFallback adds 3,
 * so 4 maps to 1 and back to 4. Other message types pass through unchanged, and the fallback key
 * is "simtype".
 */
package unnamed;

class SimTypeAdjuster extends SubIdProvider
{
	@Override
	public int resolveSlot(MessageType messageType, int simSlot)
	{
		if (messageType.equals(MessageType.CALL)) {
			return simSlot - 3;
		}
		return simSlot;
	}

	@Override
	public int resolveSlotFallback(MessageType messageType, int simSlot)
	{
		if (messageType.equals(MessageType.CALL)) {
			return simSlot + 3;
		}
		return simSlot;
	}

	@Override
	public String getSubIdKeyFallback()
	{
		return "simtype";
	}
}
