/*
 * The two batched dot kinds; sendDotsToServer turns each into its own type prefix.
 */
package unnamed;

enum DotType {

    CONNECTION_DOT,
    WEB_LOADING_DOT;
}
