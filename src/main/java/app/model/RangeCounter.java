/*
 * CounterBase subclass adding public mutable count and limit int fields.
 */
package app.model;

final public class RangeCounter extends CounterBase {

    public int count;
    public int limit;

}
