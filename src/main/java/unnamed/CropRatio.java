package unnamed;

/**
 * Crop area aspect ratio.<br>
 */
public enum CropRatio {
    /**
     * 1:1 square crop area.<br>
     */
    SQUARE(1.0f),
    /**
     * 0.618 golden rectangular crop area.<br>
     */
    RECTANGULAR(0.618f);

    private float ratio;

    /**
     * The ratio is fixed per constant: SQUARE gives 1.0 and RECTANGULAR gives 0.618.
     */
    CropRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return this.ratio;
    }
}
