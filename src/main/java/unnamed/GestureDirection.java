package unnamed;

/**
 *
 * 手势方向
 */
public enum GestureDirection {
    /** 无手势 **/
    NOTHING,
    /** 右边上下 **/
    VERTICAL_RIGHT,
    /** 左边上下 **/
    VERTICAL_LEFT,
    /** 水平方向 **/
    HORIZONTAL,
}
