/*
 * Constants whose name() values serve as keys for stored time markers.
 */
package unnamed;

public enum TimeKey {
   SurvivalSendTime,
   SurvivalSendDate,
   SurvivalSaveDate,
   LastSendDate,
   TodayNumber,
   ControlUpdateTime
}
