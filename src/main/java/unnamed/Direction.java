/*
 * Two directions with integer codes: DOWN is 0, UP is 1.
 */
package unnamed;

enum Direction {
    DOWN(0), UP(1);
    
    public int value;

    private Direction(int value) {
        this.value = value;
    }
}
