package unnamed;

/**
 * What ApStore keeps for one network: failed authentications, whether it is still usable, its
 * share status (0 shared by others, 3 not shareable, -1 unknown), whether this user shared it and
 * the shared password.
 */
class ApRecord {
    int failureCount;
    boolean usable = true;
    int shareStatus = -1;
    boolean shared;
    String password;
}
