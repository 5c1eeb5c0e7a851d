/*
 * Mutable holder of a single public int count, marked Countable.
 */
package app.model;

import app.base.Countable;

final public class CounterHolder implements Countable {

    public int count;

}
