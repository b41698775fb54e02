/*
 * Each constant's name becomes a log file name in FileLog's typed methods.
 */
package unnamed;

public enum LogType {
    magic, tablog, qiangpiao, bookmark, push, openerror, freetraffic, dualsimcard
}
