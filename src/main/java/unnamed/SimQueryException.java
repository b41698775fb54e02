/*
 * A reflective telephony query that failed; the message names the method tried.
 */
package unnamed;

class SimQueryException extends Exception {
    private static final long serialVersionUID = -6615833370466952618L;

    public SimQueryException(String name) {
        super(name);
    }

}
