/*
 * Provides a thread-safe lazy value. The first read runs the initializer while holding a lock on
 * the instance and stores the result in a volatile field. Later reads return that result without
 * locking, and the marker i_2 in b means the value is not yet computed.
 */
package J3

import java.io.Serializable

/**
 * 首次读取时在锁内计算一次并缓存的值
 */
public class h_2<T>(initializer: () -> T) : Lazy<T>, Serializable {
    @JvmField var a: (() -> T)? = initializer
    @JvmField @Volatile var b: Any? = i_2

    @JvmField val c: Any = this

    override val value: T
        get() {
            val currentValue = b
            if (currentValue !== i_2) {
                @Suppress("UNCHECKED_CAST")
                return currentValue as T
            }

            return synchronized(c) {
                val currentValue2 = b
                // This is the second check: another thread may have stored the value while this
                // one waited for the lock.
                if (currentValue2 !== i_2) {
                    @Suppress("UNCHECKED_CAST") (currentValue2 as T)
                } else {
                    // If the initializer throws, b keeps the marker and a is kept, so the next
                    // read tries again.
                    val typedValue = a!!()
                    b = typedValue
                    a = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = b !== i_2

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
