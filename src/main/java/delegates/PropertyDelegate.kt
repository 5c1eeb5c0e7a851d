package delegates

import kotlin.reflect.KProperty

/**
 * Definition of a generic delegate property.
 */
public fun interface PropertyDelegate<in T : Any, V : Any?> {
  /**
   * Kotlin calls this on every read of the delegated property.
   */
  public operator fun getValue(thisRef: T, property: KProperty<*>): V
}
