package unnamed;

/**
 * An operation on a set of download rows, given by id. run does nothing for an empty set;
 * otherwise it returns the number of rows execute changed.
 */
abstract class BulkOperation {

    abstract int execute(long... ids);

    final int run(long... ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        return execute(ids);
    }
}
