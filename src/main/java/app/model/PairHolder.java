/*
 * Mutable Countable holder of two public int fields, first and second.
 */
package app.model;

import app.base.Countable;

final public class PairHolder implements Countable {

    public int first;
    public int second;

}
