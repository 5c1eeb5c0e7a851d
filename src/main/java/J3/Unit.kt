package J3

/**
 * Single-value object standing for no meaningful result.
 */
public object Unit {
    /**
     * There is only one instance, so this text never changes.
     */
    override fun toString(): String = "kotlin.Unit"
}
